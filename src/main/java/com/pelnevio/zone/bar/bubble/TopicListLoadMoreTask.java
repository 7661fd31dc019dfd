/*
 * Requests the next topic page when no load is running and the network is available, setting
 * pageMode to 2 and advancing currentPage by one. Otherwise it sends 9671 so the footer resets.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.util.DeviceUtil;

final class TopicListLoadMoreTask implements Runnable {
    private final TopicListScrollListener listener;

    TopicListLoadMoreTask(TopicListScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!listener.activity.loading && DeviceUtil.isNetworkAvailable(listener.activity.baseContext)) {
            // Loading is set before loadTopics and is cleared by TopicListHandler on code 9670.
            listener.activity.loading = true;
            listener.activity.pageMode = 2;
            listener.activity.currentPage = listener.activity.currentPage + 1;//获取下一页
            TopicListActivity.loadTopics(listener.activity);
        } else {
            listener.activity.sendMsg(9671);
        }
    }
}
