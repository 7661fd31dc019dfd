/*
 * Applies the bar list's footer logic to the activity list. Once scrolling stops with at least
 * pageSize activities in actBeans, it adds actFooter to actList and gives the footer a
 * BarActManageFooterLoadTask as its click action.
 */
package com.pelnevio.zone.bar.index;

import android.widget.AbsListView;

final class BarActManageFooterScrollListener implements AbsListView.OnScrollListener {

    final BarActManageActivity activity;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }

    BarActManageFooterScrollListener(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        final int lastItem = activity.actBeans != null ? activity.actBeans.size() : 0;
        // With a pageSize of 10, ten loaded activities offer the footer and nine do not.
        if (lastItem >= activity.pageSize && scrollState == SCROLL_STATE_IDLE) {
            // The footer count check keeps repeated idle events from adding the footer twice or
            // replacing its task.
            if (activity.actList.getFooterViewsCount() <= 0) {
                activity.actList.addFooterView(activity.actFooter);
                final BarActManageFooterLoadTask task = new BarActManageFooterLoadTask(this);
                activity.actFooter.setClickEvent(task);
            }
        }
    }

}
