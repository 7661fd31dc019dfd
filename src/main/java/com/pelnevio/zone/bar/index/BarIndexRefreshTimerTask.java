/*
 * Timer task that reruns a bar search once a new query has waited long enough. If retryCount is
 * over 3, no load is running and lastQuery differs from searchContent, it adopts lastQuery, sets
 * barType to "-1", saves the keyword, searches, restarts loading from page 1 and resets both
 * counters. Otherwise retryCount grows on every second run.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.db.KeywordDao;

import java.util.TimerTask;

final class BarIndexRefreshTimerTask extends TimerTask {

    private int tick = 0;
    final BarIndexActivity activity;

    BarIndexRefreshTimerTask(BarIndexActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        if (activity.retryCount > 3 && !activity.loading && activity.lastQuery != null
                && !activity.lastQuery.equals(activity.searchContent)) {
            activity.searchContent = activity.lastQuery;
            activity.barType = "-1";
            activity.sendMsg(1015);
            if (activity.keywordHistory != null) {
                KeywordDao.saveKeyword(activity.searchContent);
            }
            activity.searchBars(activity.searchContent);
            activity.currentPage = 1;
            activity.startLoadBars();
            activity.retryCount = 0;
            tick = 0;
        } else {
            // Count up only on every second tick
            if (tick % 2 == 0) {
                activity.retryCount += 1;
            }
        }
        tick += 1;
    }

}
