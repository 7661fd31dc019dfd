/*
 * Background job that registers activity.person through UserSession, stores the result in
 * pendingAccount and posts what 55 for RegisterHandler.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.UserSession;

final class RegisterTask implements Runnable {
	final RegisterActivity activity;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UserSession
				.getInstance(activity.baseContext);
		activity.pendingAccount = UserSession
				.register(activity.person);
		activity.sendMsg(55);

	}
}
