/*
 * Applies background results to the photo grid screen by message code. -44 reports a load failure,
 * and 44 refreshes after new photos. 55 closes the progress dialog and stores the SIM serial in
 * the session. 1231 resets the load-more row after a failed page.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class PhotoGridHandler extends Handler {
	final PhotoGridActivity activity;

	PhotoGridHandler(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (Thread.currentThread().isInterrupted())
			return;
		switch (message.what) {
		default:
			break;

		case -44:
			// A non-empty message is shown as it is; otherwise arg1 picks the toast: 1 data error,
			// 0 nothing to show, any other value a system error.
			if ((message.obj == null || "".equals(message.obj.toString())) ? false : true)
				GToast.showTextToast(activity.baseContext, message.obj.toString());
			else if (message.arg1 == 1)
				GToast.showToast(activity.baseContext, R.string.dataError);
			else if (message.arg1 == 0)
				GToast.showToast(activity.baseContext, R.string.nothinginfo);
			else
				GToast.showToast(activity.baseContext, R.string.systemError);
			break;

		case 44:
			// A partial last page means there are no more photos: with pageLimit 20, a list of 40
			// keeps the row but 45 hides it, and an empty list keeps it unless finished is set.
			int i;
			if (activity.beanList != null)
				i = activity.beanList.size();
			else
				i = 0;
			// hide the "more" row when everything has been loaded
			if (activity.finished || i != 0 && i % activity.pageLimit != 0)
				activity.moreRow.setVisibility(View.GONE);
			if (activity.moreText != null)
				activity.moreText.setText(R.string.str_click_more);
			if (activity.moreProgress != null)
				activity.moreProgress.setVisibility(View.GONE);
			activity.changeUi();
			PhotoGridActivity.startRefresh(activity);
			PhotoGridActivity.syncPhotoList(activity);
			break;

		case 55:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			TelephonyManager telephonymanager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The serial is stored only when a current person exists, both in the session and on
			// that person.
			String s = telephonymanager.getSimSerialNumber();
			if (UserSession.getCurrentPerson() != null) {
				UserSession.setMbId(s);
				UserSession.getCurrentPerson().setMbId(s);
			}
			break;

		case 1231:
			if (activity.moreProgress != null)
				activity.moreProgress.setVisibility(View.GONE);
			if (activity.moreText != null)
				activity.moreText.setText(R.string.str_click_more);
			break;
		}
	}
}
