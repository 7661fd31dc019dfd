/*
 * Adds a load-more footer to the public meeting list once scrolling stops. It does so only if the
 * list holds at least pageSize beans, no load is running and no footer is attached. Clicking that
 * footer then runs mRunnable.
 */
package com.pelnevio.zone.bar.meeting;

import android.widget.AbsListView;

import com.pelnevio.zone.util.LogUtils;

final class PublicListScrollListener implements AbsListView.OnScrollListener {
    final MeetingPublicListActivity activity;

    PublicListScrollListener(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        int j = 0;
        if (activity.beanList != null)
            j = activity.beanList.size();
        // Scroll state 0 is idle, so only a stop can add the footer; e.g. with pageSize 20, a list
        // of 19 beans gets no footer.
        if (j < ((MeetingPublicListActivity) activity).pageSize || i != 0 || activity.loading || activity.listView.getFooterViewsCount() > 0) return;

        activity.listView.addFooterView(activity.footerView);
        LogUtils.logInfo("onScrollStateChanged");
        MeetingPublicListActivity.resetPageNumber(activity);
        activity.footerView.setClickEvent(activity.mRunnable);
    }
}
