/*
 * Opens the detail screen for a tapped activity row, mapping the list position to actBeanList by
 * subtracting one. isFirstLoad works as a guard: it is cleared while a click is handled and set
 * again on every path, so a click that arrives while it is false is ignored.
 */
package com.pelnevio.zone.bar.index;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.ActivityBean;

/**
 * Item click listener for the activity list in BarIndexActivity.
 */
final class BarItemClickListener2 implements AdapterView.OnItemClickListener {
	final BarIndexActivity activity;

	BarItemClickListener2(BarIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if (activity.isFirstLoad) {
			activity.isFirstLoad = false;
			int index = position - 1; // the first row is not a data item
			if (index >= 0 && activity.actBeanList != null && activity.actBeanList.size() > 0 && index < activity.actBeanList.size()) {
				ActivityBean actBean = (ActivityBean) activity.actBeanList.get(index);
				// selectedActivity is assigned even when the entry at that index is null.
				activity.selectedActivity = actBean;
				if (actBean == null) {
					activity.isFirstLoad = true;
				} else {
					activity.openActivityDetail(actBean);
					activity.isFirstLoad = true;
				}
			} else {
				activity.isFirstLoad = true;
			}
		}
	}
}
