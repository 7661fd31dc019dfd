/*
 * Tracks the last visible row while the bar list scrolls. Once scrolling stops with the final row
 * showing, it loads the next page on a worker thread.
 */
package com.pelnevio.zone.bar.meeting;

import android.widget.AbsListView;

import com.pelnevio.zone.util.LogUtils;

final class BarScrollListener implements AbsListView.OnScrollListener {
	final MeetingFindBarActivity activity;
	
	BarScrollListener(MeetingFindBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView v, int first, int size, int total) {
		// Example: with first at 13 and 8 visible rows, currentIndex is 20.
		activity.currentIndex = first + size - 1;
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = 0;
		if (activity.beanList != null) {
			count = activity.beanList.size();
		}
		
		// The test for equality with the bean count uses the same one-row shift as
		// BarItemClickListener. A list shorter than pageSize never pages.
		if(activity.currentIndex == count && activity.currentIndex >= activity.pageSize){
			if (scrollState == SCROLL_STATE_IDLE){
				LogUtils.logInfo("onScrollStateChanged");
				if(!activity.loading){
					activity.barListView.addFooterView(activity.footerView);
					activity.pageIndex ++ ;

					LoadMoreTask loadTask = new LoadMoreTask(this);
					new Thread(loadTask).start();
				}
			}
		}
	}

}
