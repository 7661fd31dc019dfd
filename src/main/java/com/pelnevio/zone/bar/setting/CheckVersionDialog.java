package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog of the settings' version check.
 */
final class CheckVersionDialog extends ProgressDialog {
	final SettingActivity activity;

	CheckVersionDialog(SettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onStop() {
		// Closing the dialog interrupts the check's thread, if one is set.
		if (activity.dealThread != null)
			activity.dealThread.interrupt();
	}
}
