/*
 * Watches scrolling on the followed-bars list and, when scrolling stops, arms the footer so that a
 * click runs the activity's load runnable. onScroll does nothing.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

final class FocusbarScrollListener implements AbsListView.OnScrollListener {

    /**
     * 派吧Activity
     */
    private final FocusbarActivity activity;

    FocusbarScrollListener(FocusbarActivity sq_wine_bar) {
        activity = sq_wine_bar;
    }

    @Override
    public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {


    }

    @Override
    public final void onScrollStateChanged(AbsListView arg0, int arg1) {
        // A list holding fewer than pageSize rows cannot have a further page, so nothing is armed;
        // for example, pageSize 10 with 7 rows returns here, and a null beanList counts as 0 rows.
        int targetCount = activity.beanList!=null?activity.beanList.size():0;
        if(targetCount < activity.pageSize){
            return;
        }

        if (arg1 == SCROLL_STATE_IDLE) {
            // An attached footer or a running load blocks a second request.
            if (activity.listView.getFooterViewsCount() > 0 || activity.loading) {
                return;
            }
            activity.footerView.setClickEvent(activity.runnable);
        }
    }
}
