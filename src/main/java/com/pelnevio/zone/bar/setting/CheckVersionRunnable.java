package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net2.FormPostClient;

/**
 * Asks the version service, as the start screen does, whether a newer release exists. The reply
 * "<download address>--g85w-wls--<release notes>" offers one; the parts go to updateNotes and
 * message 1632 tells the handler.
 */
final class CheckVersionRunnable implements Runnable {
	final SettingActivity activity;

	CheckVersionRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FormPostClient client = new FormPostClient();
		client.addParam("appID", "YOUR_APP_ID");
		client.addParam("appVersion", activity.getString(R.string.versionName));
		client.setUrl("http://www.vendor.example:8080/VersionManage/VersionDownload.aspx");
		String response = client.post();
		activity.updateNotes = response == null ? null : response.split("--g85w-wls--");
		// A check the dialog cancelled reports nothing.
		if (!Thread.currentThread().isInterrupted()) {
			activity.sendMsg(1632);
		}
	}
}
