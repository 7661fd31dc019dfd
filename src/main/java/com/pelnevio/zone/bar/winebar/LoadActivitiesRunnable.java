/*
 * Fetches the bar's activity list and posts the response to the activity as message 18, which the
 * handler passes to showActivities.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.index.ActivityRequests;

final class LoadActivitiesRunnable implements Runnable {

    final WinebarIndexActivity activity;

    LoadActivitiesRunnable(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Without a barBean, no request is made and no message is sent.
        if (this.activity.barBean != null) {
            new ActivityRequests();
            this.activity.sendMsg(18, ActivityRequests.listActivities(1, this.activity.barBean.getId(), 5, 1, BarMainActivity.waitForLocation()));
        }
    }
}
