/*
 * Set by LoadMoreScrollListener as the click event of the bar-list footer. Once beanList holds
 * more than 260 entries it posts 9603 and 9607. Below that it sets loading, advances pageIndex and
 * calls loadBars(0). A click during a load does nothing.
 */
package com.pelnevio.zone.bar.index;

/**
 * Click action for the "load more" footer of the bar list.
 */
final class NextPageLoader implements Runnable {
	final LoadMoreScrollListener scrollListener;

	NextPageLoader(LoadMoreScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public final void run() {
		if (!scrollListener.activity.loading) {
			if (scrollListener.activity.beanList != null && scrollListener.activity.beanList.size() > 260) {
				scrollListener.activity.sendMsg(9603);
				scrollListener.activity.sendMsg(9607);
			} else {
				scrollListener.activity.loading = true;
				scrollListener.activity.pageIndex++;
				scrollListener.activity.loadBars(0);
			}
		}
	}
}
