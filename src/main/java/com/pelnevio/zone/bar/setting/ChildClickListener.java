package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Choosing a city ends the picker: its callers read "area" (province and city), "areaCode" (the
 * city's code) and "city".
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private final SelAreaActivity activity;

	ChildClickListener(SelAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Cursor child = (Cursor) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (child == null) {
			return false;
		}
		activity.city = child.getString(child.getColumnIndex("areaName"));
		Intent intent = new Intent();
		intent.putExtra("area", activity.province + " " + activity.city);
		intent.putExtra("areaCode", child.getString(child.getColumnIndex("areaCode")));
		intent.putExtra("city", activity.city);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		return true;
	}
}
