package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.ZMPPAplication;
import com.pelnevio.zone.view.GToast;

/**
 * Applies the settings screen's background results: 99 the loaded head picture, 1632 the version
 * check's reply.
 */
final class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted())
			return;
		switch (msg.what) {
		case 99:
			if (activity.cachedBitmap != null && activity.headImage != null) {
				activity.headImage.setImageBitmap(activity.cachedBitmap);
			}
			break;
		case 1632:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			// Only a reply in two parts offers an update. Its first part is the download address,
			// which DownLoadService reads from the application.
			if (activity.updateNotes != null && activity.updateNotes.length > 1) {
				((ZMPPAplication) activity.getApplication()).token = activity.updateNotes[0];
				activity.showDialog(1632);
			} else {
				GToast.showToast(activity.baseContext, R.string.no_update);
			}
			break;
		default:
			break;
		}
	}
}
