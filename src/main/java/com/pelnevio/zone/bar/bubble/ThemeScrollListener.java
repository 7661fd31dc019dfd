/*
 * Adds the theme list's "load more" footer once a full page is loaded and scrolling goes idle. The
 * footer's click then runs the activity's runnable, and nothing loads until the user taps it.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.AbsListView;

final class ThemeScrollListener implements AbsListView.OnScrollListener {
    final BubbleThemeActivity activity;

    ThemeScrollListener(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    public final void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int beanListSize = activity.beanList != null ? activity.beanList.size()
                : 0;
        // Example: with pageSize 15, 15 bubbles add the footer on the first idle scroll. The
        // footer-count check keeps it from being added twice.
        if (beanListSize >= activity.pageSize
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.listView.getFooterViewsCount() <= 0) {
            activity.listView.addFooterView(activity.footerView);
            activity.footerView.setClickEvent(activity.runnable);
        }
    }
}
