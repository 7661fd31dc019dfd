/*
 * Kept by the list view as its click action, it sets loadMode 2, goes back to page 1 and calls
 * startLoading on the screen that built it.
 */
package com.pelnevio.zone.bar.findPeople;

final class StartLoadingRunnable implements Runnable {
	final FindPeopleMainActivity activity;

	StartLoadingRunnable(FindPeopleMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.loadMode = 2;
		activity.pageIndex = 1;
		activity.startLoading();
	}
	    	
}
