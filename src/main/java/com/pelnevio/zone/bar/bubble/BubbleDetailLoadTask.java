/*
 * Fetches one bubble by its blog id for the current user off the UI thread and stores it in the
 * activity's bubble field. It then signals code 3 when a bubble came back and code 4 otherwise,
 * matching the codes BubbleDetailHandler handles.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;

final class BubbleDetailLoadTask implements Runnable {

    private final BubbleDetailActivity activity;
    private final String blogId;

    BubbleDetailLoadTask(BubbleDetailActivity activity, String blogId) {
        this.activity = activity;
        this.blogId = blogId;
    }

    @Override
    public final void run() {
        ApiClient request = new ApiClient();
        request.addParam("famosId", UserSession.getUserId());
        request.addParam("blogId", blogId);

        ApiResponse response = request.fetch("http://api.example/app/blog_getBlogById.action", BubbleBean.class);
        ResultBody body = response.getBody();
        if (body != null) {
            // The field is written before sendMsg, so the code-3 branch reads the stored bubble. A
            // body with a null result sends 4 without text, which shows the generic failure toast,
            // while a missing body passes the response message along.
            activity.bubble = (BubbleBean) body.getResult();
            if (activity.bubble != null) {
                activity.sendMsg(3);
            } else {
                activity.sendMsg(4);
            }
        } else {
            activity.sendMsg(4, response.getMsg());
        }
    }
}
