/*
 * Reacts to what 55, which is posted after PasswordChangeTask has stored its result in
 * pendingPassword. It dismisses progressDialog and shows a toast chosen from that result and
 * UserSession.lastMessage. Only the result "1" runs ensureFilesDir and finishes the activity. Any
 * value other than null, "-1" and "1" only closes the dialog.
 */
package com.pelnevio.zone.bar.user;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class PasswordHandler extends Handler {
	final PasswordOperate operate;

	PasswordHandler(PasswordOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted())
			return;
		switch (msg.what) {
		// / 修改密码 / //
		case 55:
			if (this.operate.progressDialog != null)
				this.operate.progressDialog.dismiss();
			// 密码修改
			if ( this.operate.pendingPassword== null) {
				// A null result shows lastMessage as it is, even when it is empty.
				GToast.showTextToast(this.operate.baseContext,
						UserSession
								.lastMessage);
				break;

				//
			} else if ("-1".equals(operate.pendingPassword )) {
				if (UserSession
						.lastMessage != null
						&& !"".equals(UserSession.lastMessage)) {
					GToast.showTextToast(this.operate.baseContext,
							UserSession
									.lastMessage);
					// This break leaves the whole switch, so updateAgree appears only when
					// lastMessage is empty.
					break;

				} else {
					// 更新不成功
					GToast.showToast(this.operate.baseContext,
							R.string.updateAgree);
				}

				//
			} else if ("1".equals(operate.pendingPassword)) {//
				if (UserSession
						.lastMessage != null
						&& !"".equals(UserSession.lastMessage)) {
					GToast.showTextToast(this.operate.baseContext,
							UserSession
									.lastMessage);
				} else {// 请求成功
					GToast.showToast(this.operate.baseContext,
							R.string.pwdupdateSuccess);
				}
				// ensureFilesDir runs before finish, and only on success.
				PasswordOperate.ensureFilesDir(operate);
				this.operate.finish();
			}
			break;
		}
	}
}
