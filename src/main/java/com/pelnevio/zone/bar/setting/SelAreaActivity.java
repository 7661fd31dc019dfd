/*
 * Area picker: an expandable list whose groups come from a ChatDbHelper query with "0" and the
 * optional "inWhere" extra. The area names are copied into areaNames, then the same cursor,
 * rewound, feeds AreaListAdapter. Group expansion and child clicks are handled by
 * GroupExpandListener and ChildClickListener. The cursor and the database stay open while the
 * screen lives and are closed in onDestroy.
 */
package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.db.ChatDbHelper;

import java.util.ArrayList;

/**
 * <p>
 * Description:地区选择界面
 */
public class SelAreaActivity extends Activity {

	private ExpandableListView areaList;
	private ExpandableListAdapter areaAdapter;
	private Cursor areaCursor;
	ChatDbHelper dbHelper;
	ArrayList areaNames = new ArrayList();
	String province = "";
	String city = "";
	String district = "";
	String inWhere = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_area);
		Intent intent = getIntent();
		if (intent != null) {
			inWhere = intent.getStringExtra("inWhere");
		}
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(new AreaBackListener(this));
		TextView titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleText.setText(R.string.sel_area);
		areaList = (ExpandableListView) findViewById(R.id.elv_area);
		areaList.setOnGroupExpandListener(new GroupExpandListener(this));
		areaList.setOnChildClickListener(new ChildClickListener(this));
		dbHelper = new ChatDbHelper(this);
		// The database is opened before the query below and stays open, because the adapter keeps
		// reading the cursor.
		dbHelper.openReadable();
		areaCursor = ChatDbHelper.queryProvinces("0", inWhere);
		// For an empty result, moveToFirst is false, so areaNames stays empty, but the adapter
		// still receives the cursor.
		if (areaCursor != null && areaCursor.moveToFirst()) {
			int columnIndex = areaCursor.getColumnIndex("areaName");
			do {
				areaNames.add(areaCursor.getString(columnIndex));
			} while (areaCursor.moveToNext());
			// Rewound after the copy so the adapter starts reading from the first row.
			areaCursor.moveToFirst();
		}
		areaAdapter = new AreaListAdapter(this, areaCursor, this);
		areaList.setAdapter(areaAdapter);
	}

	protected void onDestroy() {
		// The cursor is closed before its database helper.
		if (areaCursor != null) {
			areaCursor.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;
		int repeatCount = event.getRepeatCount();
		// Only the first back event finishes the screen; repeats of a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && repeatCount == 0) {
			finish();
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

}
