package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

/**
 * Adds the load-more footer when scrolling stops over at least one full page.
 */
final class FansScrollListener implements AbsListView.OnScrollListener
{
	final FansActivity activity;

	FansScrollListener(FansActivity activity)
	{
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		int count = activity.beanList != null ? activity.beanList.size() : 0;
		if (scrollState == SCROLL_STATE_IDLE && count >= activity.pageSize && !activity.running
				&& activity.listView.getFooterViewsCount() <= 0)
		{
			activity.listView.addFooterView(activity.footerView);
			activity.footerView.setClickEvent(activity.runnable);
		}
	}
}
