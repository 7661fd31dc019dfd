/*
 * Pull-to-refresh handler for barList. When no load is running and the list is at its top, it runs
 * dismissTask on a new thread; otherwise finishRefresh ends the pull.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.view.OnRefreshListener;

final class BarIndexRefreshListener implements OnRefreshListener {

    final BarIndexActivity activity;

    BarIndexRefreshListener(BarIndexActivity act) {
        activity = act;
    }

    @Override
    public final void onRefresh() {
        if (!activity.loading && activity.barList.getFirstVisiblePosition() <= 0) {
            new Thread(activity.dismissTask).start();
        } else {
            activity.barList.finishRefresh();
        }
    }

}
