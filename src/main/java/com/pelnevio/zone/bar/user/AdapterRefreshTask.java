/*
 * Runnable that asks the gift and photo adapters of an OtherMainActivity to redraw their lists,
 * skipping either adapter that is still null.
 */
package com.pelnevio.zone.bar.user;

final class AdapterRefreshTask implements Runnable {
	
	final OtherMainActivity activity;

	AdapterRefreshTask(OtherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.giftAdapter != null) {
			activity.giftAdapter.notifyDataSetChanged();
		}
		if (activity.photoAdapter != null) {
			activity.photoAdapter.notifyDataSetChanged();
		}
	}

}
