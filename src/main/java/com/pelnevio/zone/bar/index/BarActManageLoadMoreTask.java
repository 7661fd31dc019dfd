/*
 * Footer click action for the bar list. Unless a load is running, it marks one as running, moves
 * pageIndex to the next page and requests bars with barLoadMode 2. The busy flag is actLoaded,
 * which the activity list loaders also set.
 */
package com.pelnevio.zone.bar.index;

final class BarActManageLoadMoreTask implements Runnable {

    final BarActManageBeanScrollListener scrollListener;

    BarActManageLoadMoreTask(BarActManageBeanScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public final void run() {
        if (!scrollListener.activity.actLoaded) {
            scrollListener.activity.actLoaded = true;
            scrollListener.activity.pageIndex += 1;
            scrollListener.activity.barLoadMode = 2;
            BarActManageActivity.requestBarList(scrollListener.activity);
        }
    }

}
