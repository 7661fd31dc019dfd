/*
 * On pull-to-refresh, starts activity.loadTask on a new thread when online, idle and at the top of
 * the list. In every other case it just ends the refresh indicator.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class TopicListRefreshListener implements OnRefreshListener {

    private final TopicListActivity activity;

    TopicListRefreshListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (DeviceUtil.isNetworkAvailable(activity.baseContext) && !activity.loading) {
            activity.ensureLoadTask();
            // If the list is scrolled past its first row, the refresh ends without loading.
            if (!activity.loading && activity.listView.getFirstVisiblePosition() <= 0) {
                new Thread(activity.loadTask).start();// 开始刷新
            } else {
                activity.listView.finishRefresh();
            }
        } else {
            activity.listView.finishRefresh();
        }
    }
}
