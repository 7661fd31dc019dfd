/*
 * Deletes one reply on the server and reports the outcome through sendMsg. It sends code 7 on
 * status 0 and code 8 otherwise, each with the server's message or a local fallback string.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;

/**
 * Delete reply task
 * <br/>
 */
final class DeleteReplyRunnable implements Runnable
{
    final WinebarLeavewordReplyActivity activity;
    private final String replyId;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     * @param replyId String
     */
    DeleteReplyRunnable(WinebarLeavewordReplyActivity activity, String replyId)
    {
        this.activity = activity;
        this.replyId = replyId;
    }
    
    @Override
    public final void run()
    {
        // A fresh client replaces the activity's shared httpRequest field, so parameters from an
        // earlier request are not reused.
        activity.httpRequest = new ApiClient();
        activity.httpRequest.addParam("famosId", UserSession.getUserId());
        activity.httpRequest.addParam("brmr.id", replyId);
        
        ApiResponse response = activity.httpRequest.fetch(
            "https://api.example/winebar/messageReply_delBarMessageReply.action", null);
        // Only status 0 counts as success. Every other status sends code 8.
        if (response.getStatus() == 0)
        {
            String msg = response.getMsg();
            // An empty or missing server message is replaced by a localized string, so the
            // activity still gets text to show.
            if (StringUtil.isEmpty(msg))
            {
                msg = activity.getString(R.string.delete_reply_success);
            }
            activity.sendMsg(7, msg);
        }
        else
        {
            String msg = response.getMsg();
            if (StringUtil.isEmpty(msg))
            {
                msg = activity.getString(R.string.delete_reply_fail);
            }
            activity.sendMsg(8, msg);
        }
    }
}
