/*
 * Pull-to-refresh handler for the bar list. When no load is running and the list is at its top, it
 * runs initRunnable on a new thread; otherwise finishRefresh ends the pull at once. This handler
 * makes no network check.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.view.OnRefreshListener;

final class BarActManageRefreshListener implements OnRefreshListener {

    final BarActManageActivity activity;

    BarActManageRefreshListener(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void onRefresh() {
        if (!activity.actLoaded && activity.barIndexList.getFirstVisiblePosition() <= 0) {
            new Thread(activity.initRunnable).start();
        } else {
            activity.barIndexList.finishRefresh();
        }
    }

}
