/*
 * Handles what 55 once RegisterTask has stored the server result in pendingAccount. It dismisses
 * the progress dialog, calls unregisterClickableArea and maps the result either to a toast or, on
 * success, to the dialog with id 1030.
 */
package com.pelnevio.zone.bar.user;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		switch (msg.what) {
		// 注册UI操作
		case 55:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			activity.unregisterClickableArea();
			// The failure values are compared trimmed, while the codes below are compared
			// untrimmed. For example, "0" with a session person opens dialog 1030, "-11" shows
			// connectError, and "-13" and "-14" both show netAnomalies.
			if (activity.pendingAccount == null
					|| "".equals(activity.pendingAccount.trim())
					|| "-1".equals(activity.pendingAccount.trim())
					|| "null".equals(activity.pendingAccount.trim())) {
				GToast.showToast(
						activity.baseContext,
						R.string.reg_failure_title);
				break;
			} else if ("0".equals(activity.pendingAccount)
					&& UserSession.getCurrentPerson() != null) {
				// 注册成功
				activity
						.showDialog(1030);
			} else if ("-11".equals(activity.pendingAccount)) {
				// 网络异常
				GToast.showToast(
						activity.baseContext,
						R.string.connectError);
			} else if ("-12".equals(activity.pendingAccount)) {
				// 解码异常
				GToast.showToast(
						activity.baseContext,
						R.string.encodingError);
			} else if ("-13".equals(activity.pendingAccount)
					|| "-14".equals(activity.pendingAccount)) {
				// 通信异常
				GToast.showToast(activity.baseContext,
						R.string.netAnomalies);
			} else {
				// Any other value is shown as raw text, including "0" when there is no session
				// person.
				GToast.showTextToast(activity.baseContext,activity.pendingAccount);
			}
			break;
		default:
			break;
		}// swicth
	}// handleMessage
}
