/*
 * Loads the next bar page on a worker thread for BarScrollListener, which has already advanced
 * pageIndex. The loading flag keeps it from overlapping FindBarLoader.
 */
package com.pelnevio.zone.bar.meeting;

final class LoadMoreTask implements Runnable {
	final BarScrollListener scrollListener;
	LoadMoreTask(BarScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public final void run() {
		if (!scrollListener.activity.loading) {
			scrollListener.activity.loading = true;
			MeetingFindBarActivity.loadBars(scrollListener.activity, 0);
			scrollListener.activity.loading = false;	
		}
	}
}
