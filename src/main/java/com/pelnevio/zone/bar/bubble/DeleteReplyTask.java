/*
 * Deletes one comment from a blog post on the server, then reports back to the reply screen
 * through sendMsg. The request carries the signed-in user id, the blog id and the comment id.
 * Status 0 sends message 15, and any other status sends 16. Both messages carry the server's text,
 * or a local default string when that text is empty. ReplyHandler removes the list entry at
 * pendingIndex only on 15.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;

final class DeleteReplyTask implements Runnable {
    final BubbleReplyActivity activity;
    private final String blogId;
    private final String commentId;

    DeleteReplyTask(BubbleReplyActivity bubbleReplyActivity, String blogId, String commentId) {
        super();
        activity = bubbleReplyActivity;
        this.blogId = blogId;
        this.commentId = commentId;
    }

    public final void run() {
        // The client is stored on the activity's requestBuilder field rather than in a local, so
        // each run replaces whatever client was held there.
        activity.requestBuilder = new ApiClient();
        activity.requestBuilder.addParam("famosId", UserSession.getUserId());
        activity.requestBuilder.addParam("blogId", blogId);
        activity.requestBuilder.addParam("commentId", commentId);
        ApiResponse response = activity.requestBuilder.fetch(
                "http://app.service.example/ipaoba/blog_delComment.action", null);
        // Only status 0 counts as success. For example, status 1 with an empty msg sends 16 with
        // the delete_reply_fail string.
        if (response.getStatus() == 0) {
            activity.sendMsg(15,
                    StringUtil.isEmpty(response.getMsg()) ? activity.getString(R.string.delete_reply_success)
                            : response.getMsg());
        } else {
            activity.sendMsg(16,
                    StringUtil.isEmpty(response.getMsg()) ? activity.getString(R.string.delete_reply_fail)
                            : response.getMsg());
        }
    }
}
