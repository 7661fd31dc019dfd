/*
 * Pull-to-refresh handler for BarIndexActivity's actList. With the network up and no load running,
 * it calls initLoadBarsTask, then runs loadBarsTask on a new thread if the list is at its top.
 * Otherwise, offline included, it calls finishRefresh at once.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class BarIndexPullRefreshListener implements OnRefreshListener {

    final BarIndexActivity activity;

    BarIndexPullRefreshListener(BarIndexActivity act) {
        activity = act;
    }

    @Override
    public final void onRefresh() {
        if (DeviceUtil.isNetworkAvailable(activity.baseContext) && !activity.loading) {
            activity.initLoadBarsTask();
            if (!activity.loading
                    && activity.actList.getFirstVisiblePosition() <= 0) {
                new Thread(activity.loadBarsTask).start();
            } else {
                activity.actList.finishRefresh();
            }
        } else {
            activity.actList.finishRefresh();
        }
    }

}
