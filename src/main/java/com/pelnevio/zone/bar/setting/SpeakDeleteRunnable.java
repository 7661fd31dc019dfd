/*
 * Sends a delete request for the item selected in MySpeakActivity's current tab: a bubble by
 * blogId on tab 0, a leave word by messageId on tab 1, a meeting by dating.id on tab 2. Status 0
 * sends 55 with the server msg; anything else sends -55.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class SpeakDeleteRunnable implements Runnable{

	final MySpeakActivity activity;
	
	SpeakDeleteRunnable(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}

	@Override
	public void run() {
		ApiResponse localApiResponse = null;
		try {
			ApiClient httpRequest = new ApiClient();
			httpRequest.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			if (activity.currentTab == 0) {
				httpRequest.addParam("blogId", activity.selectedBubble.getId());
				localApiResponse = httpRequest.fetch("http://app.service.example/api/blog_delete.action",null);
			} else if(activity.currentTab == 1) {
				httpRequest.addParam("messageId", activity.selectedLeaveWord.getId());
				localApiResponse = httpRequest.fetch("http://app.service.example/api/bar_barMsgdel.action",null);
			} else if(activity.currentTab == 2) {
				httpRequest.addParam("dating.id", activity.selectedMeeting.getId());
				localApiResponse = httpRequest.fetch("http://app.service.example/api/dating_datingDel.action",null);
			}
			// A tab outside 0–2 leaves the response null and is reported like a network failure,
			// as -55 with no text.
			if(localApiResponse==null) {
				activity.sendMsg(-55);
			}else if (localApiResponse.getStatus()==0){
				activity.sendMsg(55, localApiResponse.getMsg());
			}else {
				activity.sendMsg(-55, localApiResponse.getMsg());
			}
		} catch (Exception localException) {
			// Any exception, such as a null selected item, sends -55 without text, so the handler
			// shows del_fail.
			activity.sendMsg(-55);
		}
	}
}
