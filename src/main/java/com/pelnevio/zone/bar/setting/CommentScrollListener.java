/*
 * Adds the load-more footer to the comment list when scrolling stops and more pages may exist.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {
	final PhotoDetailActivity activity;

	CommentScrollListener(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		// State 0 is idle; the footer is added only if none is attached, loading is not finished,
		// and the current photo holds at least a full page, for example 10 comments with pageSize
		// 10.
		if (!activity.loaded && i == 0 && activity.commentList.getFooterViewsCount() <= 0
				&& activity.pageTask != null && activity.pageTask.comments != null
				&& activity.pageTask.comments.size() >= activity.pageSize) {
			activity.commentList.addFooterView(activity.footerView);
			activity.footerView.setClickEvent(activity.runnable);
		}
	}
}
