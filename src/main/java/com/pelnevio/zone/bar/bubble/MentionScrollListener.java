/*
 * Adds a "load more" footer to the mention list once the user stops scrolling on a full page. The
 * footer's click runs the activity's clickRunnable.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.View;
import android.widget.AbsListView;

final class MentionScrollListener implements AbsListView.OnScrollListener {
    final BubbleMentionActivity activity;

    MentionScrollListener(BubbleMentionActivity bubbleMentionActivity) {
        super();
        activity = bubbleMentionActivity;
    }

    public final void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Example: with pageSize 20, a list of 20 or more bubbles shows the footer when scrolling
        // goes idle, and 19 never does. A null list counts as 0.
        int beanListSize = activity.beanList != null ? activity.beanList.size() : 0;
        if (beanListSize >= activity.pageSize
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footerView.setVisibility(View.VISIBLE);
            // The footer is added only once. canLoadMore is cleared and the click handler is wired
            // only on that first add, while later idle scrolls just keep the footer visible.
            if (activity.userListView.getFooterViewsCount() <= 0) {
                activity.userListView.addFooterView(activity.footerView);
                activity.canLoadMore = false;
                activity.footerView.setClickEvent(activity.clickRunnable);
                activity.userListView.invalidate();
            }
        }
    }
}
