package com.pelnevio.zone.bar.index;

import android.widget.AbsListView;

/**
 * Scroll listener for "loading more data" on the bar list view.
 * Adds the "load more" footer once the list holds at least a page and scrolling stops.
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final BarIndexActivity activity;

	LoadMoreScrollListener(BarIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemCount = (activity.beanList != null) ? activity.beanList.size() : 0;

		// The footer is added only when the list holds at least a full page, scrolling has
		// settled, and no footer is attached yet, so it is never added twice.
		if (itemCount >= activity.pageSize && scrollState == SCROLL_STATE_IDLE
				&& activity.barList.getFooterViewsCount() <= 0) {
			activity.barList.addFooterView(activity.barListFooter);
			NextPageLoader loadTask = new NextPageLoader(this);
			activity.barListFooter.setClickEvent(loadTask);
		}
	}
}
