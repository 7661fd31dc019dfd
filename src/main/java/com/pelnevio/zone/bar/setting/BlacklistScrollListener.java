package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

/**
 * Adds the load-more footer when scrolling stops over a full page, while more pages may follow.
 */
final class BlacklistScrollListener implements AbsListView.OnScrollListener
{
	final BlacklistActivity activity;

	BlacklistScrollListener(BlacklistActivity activity)
	{
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		int count = activity.beanList != null ? activity.beanList.size() : 0;
		if (scrollState == SCROLL_STATE_IDLE && count >= activity.pageSize && !activity.loading && !activity.loaded
				&& activity.listView.getFooterViewsCount() <= 0)
		{
			activity.listView.addFooterView(activity.footerView);
			activity.footerView.setClickEvent(activity.refreshRunnable);
		}
	}
}
