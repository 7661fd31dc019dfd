/*
 * Starts a first-page activity load when the network is up; otherwise clears the loading flag and
 * sends message 1017.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;

final class NetworkCheckRunnable implements Runnable
{
    final BarIndexActivity activity;

    NetworkCheckRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        boolean netAvailable = DeviceUtil.isNetworkAvailable(activity.baseContext);

        if (!netAvailable)
        {
            activity.loading = false;
            activity.sendMsg(1017);
        }
        else
        {
            // Page 1 and mode 1 are set before loadActivities so it requests the first page.
            activity.currentPage = 1;
            activity.loadMode = 1;
            activity.loadActivities();
        }
    }
}
