/*
 * Refreshes the activity's adapter with notifyDataSetChanged, holding isTouchable false for the
 * duration and setting it back to true afterwards.
 */
package com.pelnevio.zone.util;

final class NotifyAdapterTask implements Runnable {
	final NewBaseActivity activity;

	NotifyAdapterTask(NewBaseActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.isTouchable = false;
		// refresh
		if (activity.baseAdapter != null) {
			activity.baseAdapter.notifyDataSetChanged();
		}
		activity.isTouchable = true;
	}
}
