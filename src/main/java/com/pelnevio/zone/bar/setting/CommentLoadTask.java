/*
 * Fetches the next page of comments for one photo on a worker thread and appends it to that
 * photo's CommentCache. It reports the outcome to the detail screen as message 44 on success or
 * -44 on failure.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.PagedListApi;

import java.util.ArrayList;

final class CommentLoadTask implements Runnable {
	private final CommentCache holder;
	private final String photoId;
	final PhotoDetailActivity activity;

	CommentLoadTask(PhotoDetailActivity photodetailactivity, CommentCache commentcache, String s) {
		this.activity = photodetailactivity;
		this.holder = commentcache;
		this.photoId = s;
	}

	@Override
	public final void run() {
		
		// The number of comments already held is sent as the last request argument; it is 0 when
		// the list is null.
		int i = 0;
		if (holder.comments != null)
			i = holder.comments.size();
		ArrayList arraylist = PagedListApi.loadPhotoComments(photoId,
				holder.pageIndex, activity.pageSize, i);
		if ((arraylist != null) && (arraylist.size() > 0) && (holder.comments != null)) {
			// A page shorter than pageSize is the last one, for example 7 of 10, so the screen is
			// marked fully loaded.
			if (arraylist.size() < activity.pageSize)
				PhotoDetailActivity.markLoaded(activity);
			holder.comments.addAll(arraylist);
			holder.loading = false;
			activity.cache.put(photoId, holder);
			holder.pageIndex++;
			// refresh only if this photo is still the one on screen
			if (holder != activity.pageTask)
				return;
			activity.sendMsg(44);
		} else if (PagedListApi.resultCode == 1) {
			activity.sendMsg(-44, PagedListApi.message, 1);
		} else if (PagedListApi.resultCode == 0) {
			PhotoDetailActivity.markLoaded(activity);
			activity.sendMsg(-44, PagedListApi.message, 0);
			activity.footerView.setViewType(2);
		} else {
			activity.sendMsg(-44, PagedListApi.message);
		}
	}
}
