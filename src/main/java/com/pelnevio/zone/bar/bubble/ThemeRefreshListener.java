/*
 * Decides whether a pull on the theme list may reload. Reloading requires that no load is running,
 * that the list is scrolled to the top and that the first load is over.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class ThemeRefreshListener implements OnRefreshListener {
    final BubbleThemeActivity activity;

    ThemeRefreshListener(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    public final void onRefresh() {
        if (!activity.loading
                && activity.listView.getFirstVisiblePosition() <= 0
                && !activity.firstLoad) {
            if (!DeviceUtil.isNetworkConnected(activity.baseContext)) {
                // Without a network connection, setNetwork runs instead of a reload.
                activity.setNetwork();
            } else {
                // Setting dirty before starting the thread lets the runnable load with the flag
                // set to true.
                activity.dirty = true;
                (new Thread(activity.clickRunnable)).start();
            }
        } else {
            // Any pull that cannot reload is ended at once, so the spinner never stays on.
            activity.listView.finishRefresh();
        }
    }
}
