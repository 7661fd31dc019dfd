package com.pelnevio.zone.bar.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.DownLoadService;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

/**
 * "Update" in the settings' update dialog: downloads the release in DownLoadService. The dialog is
 * removed so that a later check shows that check's notes.
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GToast.showToast(activity, R.string.downUpPackage);
		activity.startService(new Intent(activity, DownLoadService.class));
		activity.removeDialog(1632);
	}
}
