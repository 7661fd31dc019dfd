/*
 * When MySpeakActivity's list stops scrolling, attaches the load-more footer if the current tab's
 * list holds at least pageSize items and no footer is attached, and wires the footer's click to
 * loadRunnable.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

final class SpeakScrollListener implements AbsListView.OnScrollListener{

	final MySpeakActivity activity;
	
	SpeakScrollListener(MySpeakActivity speakActivity)
	{
		super();
		activity = speakActivity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int state) {
		// Tabs other than 0 and 1 leave the count at 0, so no footer is added for them.
		int i = 0;
		if (activity.currentTab == 0) {
			if (activity.beanList != null) {
				i = activity.beanList.size();
			}
		} else if (activity.currentTab == 1) {
			if (activity.leaveWordList != null) {
				i = activity.leaveWordList.size();
			}
		}
		// State 0 is the idle scroll state; e.g. with pageSize 10 and 10 items, the footer is
		// added once scrolling stops.
		if (i >= activity.pageSize && state == 0
				&& activity.listView.getFooterViewsCount()<=0) {
			activity.listView.addFooterView(activity.footerView);
			activity.footerView.setClickEvent(activity.loadRunnable);
		}
	}
}
