/*
 * FindBarLoader posts this to the UI thread because list view calls must run there.
 */
package com.pelnevio.zone.bar.meeting;

final class FindBarUiRefresher implements Runnable {
	final FindBarLoader task;
	
	FindBarUiRefresher(FindBarLoader task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.barListView.finishRefresh();
	}
}
