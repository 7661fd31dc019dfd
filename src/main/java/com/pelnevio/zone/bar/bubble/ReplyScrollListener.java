/*
 * Shows the "load more" footer on the reply list once a full page is present and scrolling goes
 * idle. The first time the footer is added, it also starts loading the next page.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.View;
import android.widget.AbsListView;

final class ReplyScrollListener implements AbsListView.OnScrollListener {
    final BubbleReplyActivity activity;

    ReplyScrollListener(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    public final void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int beanListSize = activity.beanList != null ? activity.beanList.size() : 0;
        // Example: with pageSize 10, 10 replies qualify and 9 do not. A null list counts as 0.
        if (beanListSize >= activity.pageSize
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footerView.setVisibility(View.VISIBLE);
            if (activity.listView.getFooterViewsCount() <= 0) {
                activity.listView.addFooterView(activity.footerView);
                activity.footerView.setClickEvent(activity.mRunnable);
                activity.listView.invalidate();
                (new Thread(activity.mRunnable)).start();
            }
        }
    }
}
