package com.pelnevio.zone.bar.setting;

import java.io.IOException;

/**
 * Loads the current user's head picture (headUrl) on a worker thread, then has the handler show
 * it with message 99. Nothing is shown once the screen is gone.
 */
final class SettingHeadRunnable implements Runnable {
	final SettingActivity activity;

	SettingHeadRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.active || activity.headUrl == null || "".equals(activity.headUrl)) {
			return;
		}
		try {
			activity.cachedBitmap = activity.loadBitmap(activity.headUrl);
		} catch (IOException e) {
			activity.cachedBitmap = null;
		}
		if (activity.active) {
			activity.sendMsg(99);
		}
	}
}
