/*
 * Posts the current user id to the logout action with the default timeout, discards the reply,
 * then clears the local session through UserSession.logout.
 */
package com.pelnevio.zone.bar.user;

import android.util.Log;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.util.StorageUtils;

final class LogoutTask implements Runnable {
	
	final LoginActivity activity;

	LogoutTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HttpRequester connector = new HttpRequester();
	 	connector.setUrl("http://app.example/api/user_logout.action");
	 	connector.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
	 	// The reply is not inspected; only the later UserSession.logout changes local state.
	 	connector.post();
	 	Log.e("ZoneMain2", "logout");
	 	UserSession.logout();
	}

}
