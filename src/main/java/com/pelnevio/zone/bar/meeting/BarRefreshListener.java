/*
 * Pull-to-refresh on the bar list starts activity.areaCodeTask on a new thread, but only while no
 * load is in progress.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.zone.view.OnRefreshListener;

final class BarRefreshListener implements OnRefreshListener {
	final MeetingFindBarActivity activity;
	
	BarRefreshListener(MeetingFindBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (!activity.loading) {
			new Thread(activity.areaCodeTask).start();
		}
		
	}
}
