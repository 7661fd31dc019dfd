/*
 * Deletes one reply of a meeting on the server from a worker thread and reports to
 * TitleListHandler. Status 0 sends message 19, which removes the reply from the list and lowers
 * the count; any other status sends 20.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;

final class ReplyDeleteTask implements Runnable {
	final MeetingTitleListActivity activity;
	private final String datingId;
	private final String replyId;

	ReplyDeleteTask(MeetingTitleListActivity activity, String datingId, String replyId) {
		this.activity = activity;
		this.datingId = datingId;
		this.replyId = replyId;
	}

	@Override
	public final void run() {
		activity.requestParams = new ApiClient();
		activity.requestParams.addParam("famosId", UserSession.getUserId());
		activity.requestParams.addParam("dr.datingId", datingId);
		activity.requestParams.addParam("dr.id", replyId);
		ApiResponse response = activity.requestParams.fetch(
				"http://app.dating-service.example/barapp/dating_datingResponseDel.action", null);

		if (response.getStatus() == 0) {
			// An empty server message is replaced by the local success or failure text, so the
			// handler receives readable text.
			activity.sendMsg(
					19,
					StringUtil.isEmpty(response.getMsg()) ? activity.getString(R.string.delete_reply_success) : response.getMsg());
		} else {
			activity.sendMsg(
					20,
					StringUtil.isEmpty(response.getMsg()) ? activity.getString(R.string.delete_reply_fail) : response.getMsg());
		}
	}
}
