/*
 * Background job that sends the password change for currentUser and stores the server result in
 * pendingPassword. It then posts what 55 for PasswordHandler. UserSession.getInstance is called
 * first for its effect on the session, and its return value is not used.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.UserSession;

final class PasswordChangeTask implements Runnable {
	final PasswordOperate operate;

	PasswordChangeTask(PasswordOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void run() {
		UserSession
				.getInstance(operate.baseContext);
		operate.pendingPassword = UserSession
				.changePassword(operate.currentUser);
		operate.sendMsg(55);
	}
}
