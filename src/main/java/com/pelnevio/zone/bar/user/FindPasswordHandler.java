/*
 * Handles message 55 on the handler's thread after FindPasswordLoadTask has stored the server's
 * reply in savedText. It dismisses the progress dialog and then shows a toast chosen from that
 * reply and UserSession.lastMessage. A reply of "1" also calls prepareFilesDir after the toast.
 */
package com.pelnevio.zone.bar.user;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class FindPasswordHandler extends Handler {
	
	final FindPasswordActivity activity;

	FindPasswordHandler(FindPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		// Messages are dropped once the handling thread is interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
					case 55 : {
						if(activity.progressDialog != null){
							activity.progressDialog.dismiss();
						}
						// A null reply shows lastMessage as it is. For "-1" and "1", a non-empty
						// lastMessage wins over the stock string. Any other reply only dismisses
						// the dialog and shows nothing.
						if(activity.savedText == null){
							GToast.showTextToast(activity.baseContext, UserSession.lastMessage);
						}else{
							if("-1".equals(activity.savedText)){
								if(UserSession.lastMessage != null && !"".equals(UserSession.lastMessage)){
									GToast.showTextToast(activity.baseContext, UserSession.lastMessage);
								}else{
									GToast.showToast(activity.baseContext, R.string.updateAgree);
								}
							}else if("1".equals(activity.savedText)){
								if(UserSession.lastMessage != null && !"".equals(UserSession.lastMessage)){
									GToast.showTextToast(activity.baseContext, UserSession.lastMessage);
								}else{
									GToast.showToast(activity.baseContext, R.string.updateSuccess);
								}
								activity.prepareFilesDir();
							}
						}
					}
					break;
			}
		}
    }

}
