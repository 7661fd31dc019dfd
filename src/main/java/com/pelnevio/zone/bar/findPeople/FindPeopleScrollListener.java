/*
 * Scroll listener of the people list. It tracks the last visible position. When scrolling stops
 * with at least a full page of people and no footer yet, it adds the footer view and makes a click
 * on it run FindPeopleFooterLoadTask.
 */
package com.pelnevio.zone.bar.findPeople;

import android.widget.AbsListView;

import com.pelnevio.zone.util.LogUtils;

final class FindPeopleScrollListener implements android.widget.AbsListView.OnScrollListener
{

    final FindPeopleMainActivity activity;

    FindPeopleScrollListener(FindPeopleMainActivity findpeoplemainactivity)
    {
        activity = findpeoplemainactivity;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // For first visible position 10 and 6 visible items, lastIndex becomes 15.
        activity.lastIndex = (i + j) - 1;
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        int j;
        if (activity.beanList != null)
            j = activity.beanList.size();
        else
            j = 0;
        // State 0 is SCROLL_STATE_IDLE. The footer count check keeps the footer from being added a
        // second time, and a null beanList counts as 0 entries.
        if (j >= activity.pageSize && i == 0 && !activity.loading && activity.listView.getFooterViewsCount() <= 0)
        {
            activity.listView.addFooterView(activity.footerView);
            LogUtils.logInfo("onScrollStateChanged");
            FindPeopleFooterLoadTask findpeoplefooterloadtask = new FindPeopleFooterLoadTask(this);
            activity.footerView.setClickEvent(findpeoplefooterloadtask);
        }
    }
}
