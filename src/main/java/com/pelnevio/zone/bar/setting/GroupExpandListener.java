package com.pelnevio.zone.bar.setting;

import android.widget.ExpandableListView;

/**
 * Opening a province makes it the picker's province.
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final SelAreaActivity activity;

	GroupExpandListener(SelAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		if (groupPosition < activity.areaNames.size()) {
			activity.province = (String) activity.areaNames.get(groupPosition);
		}
	}
}
