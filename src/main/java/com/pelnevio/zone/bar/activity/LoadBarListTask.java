/*
 * Lets the activity's onResume run loadBarList off the main thread.
 */
package com.pelnevio.zone.bar.activity;

final class LoadBarListTask implements Runnable{
	final ActivityCreateActivity activity;

	LoadBarListTask(ActivityCreateActivity activityCreateActivity) {
		this.activity = activityCreateActivity;
	}

	@Override
	public final void run() {
		activity.loadBarList();
	}
}
