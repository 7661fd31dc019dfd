/*
 * Routes topic list results on the UI thread. Code 9670 hands the response to onTopicsLoaded and
 * clears loading, 9673 hands it to onFollowResult, and 9671 resets the footer when the next page
 * could not be requested.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.net.ApiResponse;

final class TopicListHandler extends Handler {

    private final TopicListActivity activity;

    TopicListHandler(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 9670:  //加载话题成功的消息
                ApiResponse response = (ApiResponse) msg.obj;
                TopicListActivity.onTopicsLoaded(activity, response);
                // Loading is cleared here, only after the topics are applied; code 9673 leaves it
                // unchanged.
                activity.loading = false;
                break;
            case 9673: //请求话题列表失败的消息
                response = (ApiResponse) msg.obj;
                TopicListActivity.onFollowResult(activity, response);
                break;
            case 9671: //无法加载下一页
                if (activity.footerView != null) {
                    activity.footerView.refreshFooter();
                }
                break;
            default:
                break;
        }
    }
}
