/*
 * Adds the load-more footer once the index list holds at least a full page and scrolling has
 * stopped.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.AbsListView;

final class BubbleIndexScrollListener implements AbsListView.OnScrollListener {

    private final BubbleIndexActivity activity;

    BubbleIndexScrollListener(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; only changes in scroll state matter here.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A null list counts as size 0, so no footer appears before data arrives.
        int beanListSize = activity.beanList != null ? activity.beanList.size() : 0;
        if (beanListSize >= activity.pageSize) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The footer-count check adds the footer only once. With pageSize 10, a list of 10
                // or more beans gets the footer, wired to activity.runnable, on the first idle
                // state.
                if (activity.listView.getFooterViewsCount() <= 0) {
                    activity.listView.addFooterView(activity.footerView);
                    activity.footerView.setClickEvent(activity.runnable);
                }
            }
        }
    }
}
