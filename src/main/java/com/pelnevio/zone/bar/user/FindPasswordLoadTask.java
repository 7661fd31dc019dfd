/*
 * Background lookup: ensures a UserSession exists, stores findPassword's reply for userName in
 * savedText, then sends code 55, which FindPasswordHandler reads.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.UserSession;

final class FindPasswordLoadTask implements Runnable {
	
	final FindPasswordActivity activity;

	FindPasswordLoadTask(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UserSession.getInstance(activity.baseContext);
		activity.savedText = UserSession.findPassword(activity.userName);
		activity.sendMsg(55);
	}

}
