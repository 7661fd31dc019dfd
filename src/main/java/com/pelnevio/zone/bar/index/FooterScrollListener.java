package com.pelnevio.zone.bar.index;

import android.widget.AbsListView;

/**
 * Scroll listener for "loading more activities".
 * Adds the "load more" footer once the list holds at least a page and scrolling stops.
 */
final class FooterScrollListener implements AbsListView.OnScrollListener {
	final BarIndexActivity activity;

	FooterScrollListener(BarIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemCount = (activity.actBeanList != null) ? activity.actBeanList.size() : 0;

		// Same rule as the bar list: the footer appears once the activity list holds a full page,
		// scrolling is idle and no footer exists yet.
		if (itemCount >= activity.pageSize && scrollState == SCROLL_STATE_IDLE
				&& activity.actList.getFooterViewsCount() <= 0) {
			activity.actList.addFooterView(activity.listFooter);
			FooterLoadTask loadTask = new FooterLoadTask(this);
			activity.listFooter.setClickEvent(loadTask);
		}
	}
}
