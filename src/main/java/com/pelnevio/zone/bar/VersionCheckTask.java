package com.pelnevio.zone.bar;

import android.os.Bundle;
import android.os.Message;

import com.pelnevio.zone.net2.FormPostClient;

final class VersionCheckTask implements Runnable {
	final ZoneHomeMain owner;

	VersionCheckTask(ZoneHomeMain host) {
		owner = host;
	}

	@Override
	public final void run() {
		if (owner.versionUrl != null && !"".equals(owner.versionUrl) && owner.running) {
			FormPostClient client = new FormPostClient();
			client.addParam("appID", "YOUR_APP_ID");
			client.addParam("appVersion", owner.getString(R.string.versionName));
			client.setUrl(owner.versionUrl);
			if (owner.running) {
				owner.versionResponse = client.post();
			}
			owner.versionChecked = true;
			if (owner.running) {
				int htmlFilePath = 99;
				if (htmlFilePath == -1) {
					Message msg = new Message();
					msg.what = htmlFilePath;
					Bundle b = new Bundle();
					b.putString("error", owner.getString(R.string.downloadMistakes));
					msg.setData(b);
					if (owner.handler != null)
						owner.handler.sendMessage(msg);
				} else if (owner.handler != null) {
					owner.handler.sendEmptyMessage(htmlFilePath);
				}
			}
		}
	}
}
