/*
 * Footer click action that loads the next page of the activity list. If no load is running and the
 * network is up, it marks a load as running, sets mode 2 and advances actPageIndex before it
 * requests the list. Otherwise it posts message 1546, and the handler refreshes the footer.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;

final class BarActManageFooterLoadTask implements Runnable {

    final BarActManageFooterScrollListener scrollListener;

    BarActManageFooterLoadTask(
            BarActManageFooterScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public final void run() {
        if (!scrollListener.activity.actLoaded && DeviceUtil.isNetworkAvailable(scrollListener.activity.baseContext)) {
            // The flag is set first so that a second tap cannot start an overlapping request.
            scrollListener.activity.actLoaded = true;
            scrollListener.activity.actLoadMode = 2;
            scrollListener.activity.actPageIndex += 1;
            BarActManageActivity.requestActList(scrollListener.activity);
        } else {
            scrollListener.activity.sendMsg(1546);
        }
    }

}
