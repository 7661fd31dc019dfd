/*
 * Handles pull-to-refresh on the index list. It runs clickRunnable on a new thread only when no
 * load is running, the list is at the top, the first load is over and the network is available.
 * When offline it calls setNetwork; in every other case it ends the refresh indicator at once.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class BubbleIndexRefreshListener implements OnRefreshListener {

    private final BubbleIndexActivity activity;

    BubbleIndexRefreshListener(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (!activity.loading && activity.listView.getFirstVisiblePosition() <= 0) {
            if (!activity.firstLoad) {
                if (DeviceUtil.isNetworkAvailable(activity.baseContext)) {
                    // Setting listInitialized makes BubbleIndexListCallback replace the list
                    // instead of appending the next page.
                    activity.listInitialized = true;
                    new Thread(activity.clickRunnable).start();// 开始刷新
                } else {
                    activity.setNetwork();//这里应该提示网络无可用
                }
            } else {
                activity.listView.finishRefresh();
            }
        } else {
            activity.listView.finishRefresh();
        }
    }
}
