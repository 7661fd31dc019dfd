package com.pelnevio.zone.bar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.net.UserSession;

/**
 * Started by the 5-minute alarm: reconnects the push connection of the logged-in user when it
 * was lost.
 */
public class KeepAliveService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (UserSession.getCurrentPerson() != null) {
			MessageSendandListen.getInstance(getApplicationContext());
			MessageSendandListen.getIsConnect();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
