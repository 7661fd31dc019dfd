package com.pelnevio.zone.bar.setting;

/**
 * Lets loadListData be passed wherever a Runnable is expected.
 */
final class SpeakReloadRunnable implements Runnable{

	final MySpeakActivity activity;
	
	SpeakReloadRunnable(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}

	@Override
	public void run() {
		MySpeakActivity.loadListData(activity);
	}
}
