/*
 * Pull-to-refresh handler for the activity list. It runs actRunnable on a new thread only when the
 * network is up, no load is running and the list is scrolled to its top. In every other case it
 * calls finishRefresh at once to end the pull.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class BarActManagePullRefreshListener implements OnRefreshListener {

    final BarActManageActivity activity;

    BarActManagePullRefreshListener(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void onRefresh() {
        if (DeviceUtil.isNetworkAvailable(activity.baseContext) && !activity.actLoaded) {
            activity.initActRunnable();
            if (!activity.actLoaded
                    && activity.actList.getFirstVisiblePosition() <= 0) {
                new Thread(activity.actRunnable).start();
            } else {
                activity.actList.finishRefresh();
            }
        } else {
            activity.actList.finishRefresh();
        }
    }

}
