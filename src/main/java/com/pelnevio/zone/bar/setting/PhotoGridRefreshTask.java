/*
 * Tells the grid adapter its data changed so the grid redraws; nothing happens while no adapter is
 * set.
 */
package com.pelnevio.zone.bar.setting;

final class PhotoGridRefreshTask implements Runnable {
	final PhotoGridActivity activity;

	PhotoGridRefreshTask(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void run() {
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
