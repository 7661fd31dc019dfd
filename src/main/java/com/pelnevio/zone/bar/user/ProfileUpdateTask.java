/*
 * Background job that sends operate.person to UserSession.updateInfo and stores the result in
 * pendingValue. It then posts what 55, which UploadHandler turns into a toast.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.UserSession;

final class ProfileUpdateTask implements Runnable {
	final UserOperate operate;

	ProfileUpdateTask(UserOperate operate) {
		this.operate = operate;
	}

	// 建立上传线程

	@Override
	public final void run() {
		UserSession
				.getInstance(operate.baseContext);
		operate.pendingValue = UserSession
				.updateInfo(operate.person);
		operate.sendMsg(55);

	}
}
