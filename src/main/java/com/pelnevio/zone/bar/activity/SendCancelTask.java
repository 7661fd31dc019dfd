/*
 * Runnable that creates the activity's ActivityRequests loader on first use, then sends a cancel
 * request with the activity's reason and its bean's id. It passes the response to sendMsg as code
 * 1113.
 */
package com.pelnevio.zone.bar.activity;

import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.net.ApiResponse;

final class SendCancelTask implements Runnable {
    final CancelActivity activity;

    SendCancelTask(CancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.indexLoader == null) {
            activity.indexLoader = new ActivityRequests();
        }

        ApiResponse response = activity.indexLoader.cancelActivity(
                activity.reason, activity.activityBean.getId());
        activity.sendMsg(1113, response);
    }
}
