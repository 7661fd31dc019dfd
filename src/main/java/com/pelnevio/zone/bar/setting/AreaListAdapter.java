package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorTreeAdapter;

import com.pelnevio.zone.db.ChatDbHelper;

/**
 * The area picker's two levels from the province table: the provinces of the group cursor, and
 * under each the cities whose pid is the province's _id (only the cities of the picker's inWhere
 * code list, when it has one).
 */
final class AreaListAdapter extends SimpleCursorTreeAdapter {
	private final SelAreaActivity activity;

	AreaListAdapter(Context context, Cursor groups, SelAreaActivity activity) {
		super(context, groups, android.R.layout.simple_expandable_list_item_1,
				new String[] {"areaName"}, new int[] {android.R.id.text1},
				android.R.layout.simple_list_item_1, new String[] {"areaName"},
				new int[] {android.R.id.text1});
		this.activity = activity;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		String pid = groupCursor.getString(groupCursor.getColumnIndex("_id"));
		return ChatDbHelper.queryProvincesByArea(pid, activity.inWhere);
	}
}
