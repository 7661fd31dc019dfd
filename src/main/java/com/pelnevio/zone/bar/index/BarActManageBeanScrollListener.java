/*
 * Adds a load-more footer to the bar list once scrolling stops while at least one full page of
 * bars is shown. The footer's click action is a BarActManageLoadMoreTask, which requests the next
 * page of bars.
 */
package com.pelnevio.zone.bar.index;

import android.widget.AbsListView;

final class BarActManageBeanScrollListener implements AbsListView.OnScrollListener {

    final BarActManageActivity activity;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }

    BarActManageBeanScrollListener(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // With a pageSize of 10, ten loaded bars offer the footer and nine do not. A null beanList
        // counts as 0.
        final int lastItem = activity.beanList != null ? activity.beanList.size() : 0;
        if (lastItem >= activity.pageSize && scrollState == SCROLL_STATE_IDLE) {
            // Only one footer is added. Later idle events find it already there and do nothing.
            if (activity.barIndexList.getFooterViewsCount() <= 0) {
                activity.barIndexList.addFooterView(activity.barFooter);
                final BarActManageLoadMoreTask task = new BarActManageLoadMoreTask(this);
                activity.barFooter.setClickEvent(task);
            }
        }
    }

}
