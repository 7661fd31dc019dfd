/*
 * Loads the next page of replies when scrolling stops on a list that already holds at least one
 * page. The footer is shown and attached once, wired so that a click reruns the activity's
 * mRunnable, and that runnable is started on a new thread.
 */
package com.pelnevio.zone.bar.winebar;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener for reply list
 * <br/>
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
    final WinebarLeavewordReplyActivity activity;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    LoadMoreScrollListener(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        int length = 0;
        if (activity.beanList != null)
        {
            length = activity.beanList.size();
        }
        
        // Example: with pageSize 20 and 20 items loaded, an idle scroll triggers a load; with 19
        // items it never does.
        if (length >= activity.pageSize
            && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            activity.footerView.setVisibility(View.VISIBLE);
            // The footer is attached only when none exists yet. Later idle scrolls just make it
            // visible again and start no further load.
            if (activity.listView.getFooterViewsCount() <= 0)
            {
                activity.listView.addFooterView(activity.footerView);
                activity.footerView.setClickEvent(activity.mRunnable);
                activity.listView.invalidate();
                new Thread(activity.mRunnable).start();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount)
    {
    }

}
