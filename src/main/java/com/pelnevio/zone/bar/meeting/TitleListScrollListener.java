/*
 * Starts loading the next page of replies when scrolling stops and at least pageSize replies are
 * shown. It shows the footer. If no footer is attached, it adds one, makes mRunnable its click
 * action and also runs mRunnable once on a new thread.
 */
package com.pelnevio.zone.bar.meeting;

import android.view.View;
import android.widget.AbsListView;

final class TitleListScrollListener implements AbsListView.OnScrollListener {
    final MeetingTitleListActivity activity;

    TitleListScrollListener(MeetingTitleListActivity meetingtitlelistactivity) {
        activity = meetingtitlelistactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        int j = 0;
        if (activity.beanList != null)
            j = activity.beanList.size();
        // Scroll state 0 is idle; e.g. with pageSize 10, a list of 9 replies returns here.
        if (j < ((MeetingTitleListActivity) activity).pageSize || i != 0) return;
        activity.footerView.setVisibility(View.VISIBLE);
        // Only a stop with no footer attached starts a load; later stops just keep the footer
        // visible.
        if (activity.listView.getFooterViewsCount() <= 0) {
            activity.listView.addFooterView(activity.footerView);
            activity.footerView.setClickEvent(activity.mRunnable);
            activity.listView.invalidate();
            (new Thread(activity.mRunnable)).start();
        }
    }
}
