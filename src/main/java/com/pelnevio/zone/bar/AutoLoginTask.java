package com.pelnevio.zone.bar;

import android.os.Bundle;
import android.os.Message;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.LogUtils;

final class AutoLoginTask implements Runnable {
	final ZoneHomeMain owner;

	AutoLoginTask(ZoneHomeMain host) {
		super();
		owner = host;
	}

	@Override
	public final void run() {
		UserSession.getInstance(owner);
		UserSession.autoLogin();
		LogUtils.logWarning("====enter isAutoLogin");
		int lastMsg = 88;
		if (lastMsg == -1) {
			Message msg = new Message();
			msg.what = lastMsg;
			Bundle b = new Bundle();
			b.putString("error", owner.getString(R.string.downloadMistakes));
			msg.setData(b);
			if (owner.handler != null)
				owner.handler.sendMessage(msg);
		} else if (owner.handler != null) {
			owner.handler.sendEmptyMessage(lastMsg);
		}

	}
}
