/*
 * Posts the reply text for the current meeting to the server and reports the result to
 * MeetingTitleListActivity. It builds a new ApiClient with the user id, access token, meeting id
 * and content, then fetches a MeetingResponsListBean. On status 0 it fills the pending reply,
 * records the reply's id as lastResponseId, adds the returned score to the user's integral and
 * sends message 11. On any other status it still fills the pending reply and sends message 12 with
 * the server's message.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.zone.datamodel.MeetingResponsListBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;

final class TitleListReplyTask implements Runnable {
    final MeetingTitleListActivity activity;

    TitleListReplyTask(MeetingTitleListActivity meetingtitlelistactivity) {
        activity = meetingtitlelistactivity;
    }

    @Override
    public final void run() {
        // Each send replaces requestParams with a newly built ApiClient.
        activity.requestParams = new ApiClient();
        activity.requestParams.addParam("famosId", UserSession.getUserId());
        activity.requestParams.addParam("accessToken", UserSession.getAccessToken());
        activity.requestParams.addParam("dr.datingId", activity.datingBean.getId());
        activity.requestParams.addParam("dr.content", activity.replyText);
        final ApiResponse response = activity.requestParams.fetch("http://app.example/bar/dating_addDatingResponse.action", MeetingResponsListBean.class);
        if (response.getStatus() == 0) {
            // A missing body or null result skips the fill and the id, but the score and message
            // 11 are still applied.
            if (response.getBody() != null) {
                activity.pendingReply = (MeetingResponsListBean)response.getBody().getResult();
                if (activity.pendingReply != null) {
                    MeetingTitleListActivity.fillPendingReply(activity);
                    activity.lastResponseId = activity.pendingReply.getId();
                }
            }
            UserSession.addIntegral(response.getScore());
            activity.sendMsg(11, response.getMsg(), response.getScore());
        } else {
            // On failure fillPendingReply runs with whatever pendingReply already holds.
            MeetingTitleListActivity.fillPendingReply(activity);
            activity.sendMsg(12, response.getMsg());
        }
    }
}
