/*
 * Turns UserOperate worker results into toasts: upload failure (-1), the profile update result in
 * pendingValue (55), set-head with a points text (22), upload messages (0), and the loaded head
 * bitmap (80). Cases -1, 55, 22 and 0 first dismiss progressDialog when it exists. Only a
 * successful update finishes the activity.
 */
package com.pelnevio.zone.bar.user;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class UploadHandler extends Handler {
	final UserOperate operate;

	UploadHandler(UserOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted())
			return;
		switch (msg.what) {
		// / 上传 / //
		case -1:
			if (operate.progressDialog != null) {
				operate.progressDialog.dismiss();
			}
			GToast.showToast(operate.baseContext,
					R.string.uploadFailure);
			break;
		case 55:
			if (operate.progressDialog != null) {
				operate.progressDialog.dismiss();
			}
			// A null result shows lastMessage as it is. For "-1", a non-empty lastMessage is
			// preferred over updateAgree. Values other than null, "-1" and "1" only dismiss the
			// dialog.
			if (operate.pendingValue == null) {
				GToast.showTextToast(operate.baseContext,
						UserSession
								.lastMessage);
				break;

				//
			} else if ("-1".equals(operate.pendingValue)) {
				if (UserSession
						.lastMessage != null
						&& !"".equals(UserSession.lastMessage)) {
					GToast.showTextToast(operate.baseContext,
							UserSession
									.lastMessage);
					break;
				} else {
					// 更新不成功
					GToast.showToast(operate.baseContext,
							R.string.updateAgree);
				}
				//

			} else if ("1".equals(operate.pendingValue)) {//
				if (UserSession
						.lastMessage != null
						&& !"".equals(UserSession.lastMessage)) {
					GToast.showTextToast(operate.baseContext,
							UserSession
									.lastMessage);
				} else {// 请求成功
					GToast.showToast(operate.baseContext,
							R.string.updateSuccess);
				}
				// Only "1" closes the screen, after the toast.
				operate.finish();
				break;
			}
			break;
		case 22:
			if (this.operate.progressDialog != null) {
				this.operate.progressDialog.dismiss();
			}
			// For example, obj "OK" with arg1 5 shows "OK " followed by str_get_pp formatted with
			// 5. An empty obj or an arg1 of 0 falls back to sethead_success.
			if (msg.obj == null || "".equals(msg.obj) || msg.arg1 == 0) {
				GToast.showToast(this.operate.baseContext,
						R.string.sethead_success);
			} else {
				GToast.showTextToast(
						this.operate.baseContext,
						msg.obj.toString() + " "
								+ this.operate.getString(R.string.str_get_pp,
										msg.arg1));
			}
			break;
		case 0:
			if (this.operate.progressDialog != null) {
				this.operate.progressDialog.dismiss();
			}
			if (msg.obj == null || "".equals(msg.obj)) {
				GToast.showToast(this.operate.baseContext,
						R.string.uploadFailure);
			} else {
				GToast.showTextToast(this.operate.baseContext, msg.obj.toString());
			}
			break;
		case 80:
			// headImage is not null-checked, so it must be bound before what 80 arrives.
			if (this.operate.headBitmap != null)
				this.operate.headImage
						.setImageBitmap(this.operate.headBitmap);
			break;
		default:
			break;
		}// switch
	}
}
