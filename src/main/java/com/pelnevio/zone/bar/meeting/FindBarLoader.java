/*
 * Runs a bar load on a worker thread (loadBars with 1, where LoadMoreTask passes 0), guarded by
 * the shared loading flag. Afterwards it ends the list refresh on the UI thread and posts message
 * 91.
 */
package com.pelnevio.zone.bar.meeting;

final class FindBarLoader implements Runnable {
	final MeetingFindBarActivity activity;
	
	FindBarLoader(MeetingFindBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.loading) {
			activity.loading = true;
			MeetingFindBarActivity.loadBars(activity, 1);
			activity.loading = false;
			activity.runOnUiThread(new FindBarUiRefresher(this));
			activity.sendMsg(91);
		}
	}
}
