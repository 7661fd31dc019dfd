/*
 * Handles pull-to-refresh on the collect list by starting the shared load task on a new thread, or
 * closes the refresh indicator at once when no load can start.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class CollectRefreshListener implements OnRefreshListener
{
    final CollectActivity activity;

    CollectRefreshListener(CollectActivity theActivity)
    {
        activity = theActivity;
    }

    // 下拉刷新
    public final void onRefresh()
    {
        // 查看网络是否正常
        boolean netStatus = DeviceUtil.isNetworkAvailable(activity.baseContext);
        if (!netStatus || activity.loading)
        {
            activity.listView.finishRefresh();
            return;
        }

        activity.prepareLoadTask();
        // A load starts only when none is running and the list is scrolled to its top row.
        if (!activity.loading && activity.listView.getFirstVisiblePosition() <= 0)
        {
            Thread loadThread = new Thread(activity.loadTask);
            loadThread.start();
        }
        else
        {
            activity.listView.finishRefresh();
        }

    }
}
