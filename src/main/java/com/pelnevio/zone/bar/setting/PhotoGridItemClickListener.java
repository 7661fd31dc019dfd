/*
 * Opens the detail view for the tapped grid photo, passing the whole list, the tapped position,
 * the owner's nick and id, and then closes the grid.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoGridActivity activity;

	PhotoGridItemClickListener(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// A tap at or beyond the list size, or on a null or empty list, is ignored.
		if (activity.beanList != null && activity.beanList.size() > 0 && i < activity.beanList.size()) {
			Intent intent = new Intent(activity.baseContext, PhotoDetailActivity.class);
			intent.putExtra("beanArr", activity.beanList);
			intent.putExtra("position", i);
			intent.putExtra("nick", activity.nick);
			intent.putExtra("targetId", activity.targetId);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
