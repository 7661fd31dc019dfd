/*
 * Adds the load-more footer to the collected list once scrolling stops while at least a page of
 * items is shown. The footer's click action is a CollectLoadMoreTask.
 */
package com.pelnevio.zone.bar.index;

import android.widget.AbsListView;

final class CollectScrollListener implements AbsListView.OnScrollListener {

    final CollectActivity activity;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }

    CollectScrollListener(CollectActivity act) {
        activity = act;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // With a pageSize of 10, ten or more items qualify. A null list counts as 0 and never
        // qualifies.
        final int lastItem = activity.items != null ? activity.items.size() : 0;
        // Show the "load more" footer once a full page is listed and scrolling stopped
        if (lastItem >= activity.pageSize
                && scrollState == SCROLL_STATE_IDLE) {
            // A footer that is already present is left alone, so the task is set once for each
            // footer added.
            if (activity.listView.getFooterViewsCount() <= 0) {
                activity.listView.addFooterView(activity.footerView);
                final CollectLoadMoreTask task = new CollectLoadMoreTask(this);
                activity.footerView.setClickEvent(task);
            }
        }
    }

}
