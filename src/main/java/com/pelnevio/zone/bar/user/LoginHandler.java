/*
 * Handles the login screen's worker messages. Codes 12 and -12 come from FindPasswordRequestTask;
 * they dismiss the progress dialog and show the server text, or a stock success or failure string
 * when there is none. Code 55 comes from LoginTask. It first stores the SIM serial as the current
 * person's mbId. After a failed login it shows an error picked from dialogMessage. After a success
 * it loads the head picture, calls disableAutoExit and opens the next screen.
 */
package com.pelnevio.zone.bar.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class LoginHandler extends Handler {
	
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		// Messages are ignored once the handling thread is interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
					case 12: {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
						if(msg.obj != null) {
							GToast.showTextToast(activity.baseContext, msg.obj.toString());
						}else {
							GToast.showToast(activity.baseContext, R.string.findPwdSuccess);
						}
					}
					break;
					case -12: {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
						if(msg.obj != null) {
							GToast.showTextToast(activity.baseContext, msg.obj.toString());
						}else {
							GToast.showToast(activity.baseContext, R.string.findPwdFail);
						}
					}
					break;
					case 55: {
						TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
						String simId = tm.getSimSerialNumber();
						// The SIM serial is stored only when a person is logged in.
						if(UserSession.getCurrentPerson() != null){
							UserSession.setMbId(simId);
							UserSession.getCurrentPerson().setMbId(simId);
						}
						// When rememberLogin is false, LoginTask copied UserSession.lastMessage
						// into dialogMessage. For example, "-11" maps to connectError, "-12" to
						// systemError, and "-13", "-1", null or empty to serverNoRes. Any other
						// text is shown as it is.
						if (!activity.rememberLogin) {
							if (activity.progressDialog != null) {
								activity.progressDialog.dismiss();
							}
							if ("-11".equals(activity.dialogMessage)) {
								GToast.showToast(activity.baseContext, R.string.connectError);
							} else if ("-12".equals(activity.dialogMessage)) {
								GToast.showToast(activity.baseContext, R.string.systemError);
							} else if ("-13".equals(activity.dialogMessage)
									|| "-1".equals(activity.dialogMessage)
									|| activity.dialogMessage == null
									|| "".equals(activity.dialogMessage)) {
								GToast.showToast(activity.baseContext, R.string.serverNoRes);
							} else if("0".equals(UserSession.lastMessage)) {
								GToast.showTextToast(activity.baseContext, activity.getString(R.string.dataError));
							}else{
								GToast.showTextToast(activity.baseContext, activity.dialogMessage);
							}
						} else {
							// On this success path the progress dialog is left open. A null or
							// empty head URL skips loading, and a load failure is only logged, so
							// login continues.
							String headImg = UserSession.getCurrentPerson().getHeadUrl();
							if(headImg != null){
								try {
									if(!"".equals(headImg)){
										Bitmap hp = activity.loadBitmap(headImg);
										UserSession.getCurrentPerson().setBitmap(hp);
									}
								} catch (Exception e) {
									Log.w("LoginActivity", "Loading head img failure!");
								}
							}
							activity.disableAutoExit();
							// The next screen opens only while lastMessage is "0". When dbHelper
							// is set, the latest stored user is read into localUser first.
							if("0".equals(UserSession.lastMessage)){
							    if(activity.dbHelper != null) {
							    	activity.localUser = UserDao.getLatestUser();
							    }
								activity.openNextActivity();
							}
						}
					}
					break;
			}
		}
    }

}
