/*
 * Ends the pull-to-refresh animation on OtherSpeakActivity's list, doing nothing while listView is
 * still null.
 */
package com.pelnevio.zone.bar.setting;

final class OtherSpeakStopRunnable implements Runnable{

	final OtherSpeakActivity activity;
	
	OtherSpeakStopRunnable(OtherSpeakActivity otherSpeakActivity) {
		super();
		activity = otherSpeakActivity;
	}

	@Override
	public void run() {
		if(activity.listView!=null){
			activity.listView.finishRefresh();
		}
	}

}
