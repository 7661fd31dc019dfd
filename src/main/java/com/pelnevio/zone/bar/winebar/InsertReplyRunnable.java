/*
 * Posts the activity's inputText as a reply to the current leave word and reports back through
 * sendMsg. It sends code 1 with message and score when a reply bean comes back, and code 2
 * otherwise. The created reply is left in pendingReply and its id in maxId.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.datamodel.BarLeavewordReplyBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;

/**
 * Insert reply runnable
 * <br/>
 */
final class InsertReplyRunnable implements Runnable
{
    final WinebarLeavewordReplyActivity activity;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    InsertReplyRunnable(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        activity.httpRequest = new ApiClient();
        activity.httpRequest.addParam("famosId", UserSession.getUserId());
        activity.httpRequest.addParam("accessToken", UserSession.getAccessToken());
        // leaveWord is dereferenced directly, so the activity must have set it before this runs.
        activity.httpRequest.addParam("brmr.messageId", activity.leaveWord.getId());
        activity.httpRequest.addParam("brmr.content", activity.inputText);

        ApiResponse response = activity.httpRequest.fetch(
            "https://api.example/winebar/messageReply_insertBarMessageReply.action",
            BarLeavewordReplyBean.class);
        // On status 0 the score is added to the session even when the body is null and code 2 is
        // sent.
        if (response.getStatus() == 0)
        {
            if (response.getBody() != null)
            {
                activity.pendingReply = (BarLeavewordReplyBean) response.getBody().getResult();
                // If the body is present but its result is null, no message is sent, so the
                // activity receives neither code 1 nor code 2.
                if (activity.pendingReply != null)
                {
                    activity.maxId = activity.pendingReply.getId();
                    activity.sendMsg(
                        1, 
                        response.getMsg(), response.getScore());
                }
            }
            else
            {
                activity.sendMsg(
                    2,
                    response.getMsg());
            }
            
            UserSession.addIntegral(response.getScore());
        }
        else
        {
            // pendingReply is cleared on failure so that a bean from an earlier send is not taken
            // for this one.
            activity.pendingReply = null;
            activity.sendMsg(
                2,
                response.getMsg());
        }
    }
}
