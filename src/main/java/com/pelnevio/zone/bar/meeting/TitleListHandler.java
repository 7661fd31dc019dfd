/*
 * Runs on the UI thread for MeetingTitleListActivity and turns worker results into view updates.
 * Each message code selects one update: reply sent, footer messages, a loadingHead run, a list
 * redraw or reply deletion.
 */
package com.pelnevio.zone.bar.meeting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class TitleListHandler extends Handler {
	final MeetingTitleListActivity activity;

	TitleListHandler(MeetingTitleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
			// Reply accepted: the count goes up, the input is cleared and the send button is
			// re-enabled. arg1 holds the points earned and is shown in a toast only when non-zero.
			case 11:
				activity.responseCount ++;
				activity.responseCountView.setText(activity.baseContext.getString(R.string.response, Integer.valueOf(activity.responseCount)));
				if (activity.inputView != null) {
					activity.inputView.clearText();
				}
				activity.replyPending = false;
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.inputView.hideKeyboard();
				activity.addReplyToList();
				activity.changeUi();
				activity.sendButton.setEnabled(true);
				if (msg.arg1 != 0) {
					GToast.showTextToast(activity.baseContext,
								activity.getString(R.string.str_get_pp, Integer.valueOf(msg.arg1)));
				}
				break;
	
			// Same as 11, except the count, input text and replyPending are left alone, and obj is
			// shown in a toast when present.
			case 12:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.inputView.hideKeyboard();
				activity.addReplyToList();
				activity.changeUi();
				activity.sendButton.setEnabled(true);
				if (msg.obj != null) {
					GToast.showTextToast(activity.baseContext, msg.obj.toString());
				}
				break;
			
			case 13:
				// A non-null obj is shown in the footer. Null means success, so the list is
				// redrawn, the footer is cleared and 15 is queued to run loadingHead.
				if (msg.obj != null) {
					MeetingTitleListActivity.showFooterMessage(activity, msg.obj.toString());
				} else {
					activity.changeUi();
					MeetingTitleListActivity.showFooterMessage(activity, null);
					activity.sendMsg(15);
				}
				break;
			
			case 14:
				MeetingTitleListActivity.showFooterMessage(activity, null);
				break;

			case 15:
				activity.loadingHead();
				break;
			
			case 16:
				// The redraw is skipped for a null or empty list.
				if (activity.beanList != null && activity.beanList.size() > 0) {
					activity.changeUi();
				}
				break;
			
			case 19:
				// Reverses case 11: the count drops and pendingState is removed from beanList
				// before the redraw.
				activity.responseCount -- ;
				activity.responseCountView.setText(activity.baseContext.getString(R.string.response, Integer.valueOf(activity.responseCount)));

				activity.beanList.remove(activity.pendingState);
				activity.changeUi();
				if(msg.obj!=null){
					GToast.showTextToast(activity, msg.obj.toString());
				}else{
					GToast.showToast(activity, R.string.delete_reply_success);
				}
				break;
				
			case 20:
				if(msg.obj!=null){
					GToast.showTextToast(activity, msg.obj.toString());
				}else{
					GToast.showToast(activity, R.string.delete_reply_fail);
				}
				break;

			default:
				break;
		}
		
	}

}
