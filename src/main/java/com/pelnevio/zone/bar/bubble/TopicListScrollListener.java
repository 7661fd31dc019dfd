/*
 * Adds the load-more footer to the topic list once it holds at least a full page and scrolling has
 * stopped. The footer click is wired to a new TopicListLoadMoreTask.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.AbsListView;

final class TopicListScrollListener implements AbsListView.OnScrollListener {

    /**
     * Package-visible so TopicListLoadMoreTask can reach the activity through this listener.
     */
    final TopicListActivity activity;

    TopicListScrollListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int beanListSize = activity.topics != null ? activity.topics.size() : 0;
        if (beanListSize >= activity.pageSize) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The footer-count check adds the footer and its task only once. With pageSize 20,
                // a list of 19 topics adds nothing.
                if (activity.listView.getFooterViewsCount() <= 0) {
                    activity.listView.addFooterView(activity.footerView);
                    Runnable runnable = new TopicListLoadMoreTask(this);
                    activity.footerView.setClickEvent(runnable);
                }
            }
        }
    }
}
