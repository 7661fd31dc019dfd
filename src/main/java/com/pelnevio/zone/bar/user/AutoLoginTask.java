/*
 * Runs off the main thread: it re-logs the current session in with the stored context through
 * UserSession.reLogin, then calls MessageSendandListen.getIsConnect, and returns null as its
 * result.
 */
package com.pelnevio.zone.bar.user;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.net.UserSession;

/**
 * 自动登录任务，在后台执行
 *
 */
final class AutoLoginTask extends AsyncTask {
	final AutoLoginBroadcastReceiver receiver;
	private Context context;

	public AutoLoginTask(final AutoLoginBroadcastReceiver receiver,
			final Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		UserSession.reLogin(this.context);
		MessageSendandListen.getIsConnect();
		return null;
	}
}
