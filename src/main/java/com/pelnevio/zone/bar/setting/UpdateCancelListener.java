package com.pelnevio.zone.bar.setting;

import android.content.DialogInterface;

/**
 * "Later" in the settings' update dialog. The dialog is removed so that a later check shows that
 * check's notes.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1632);
	}
}
