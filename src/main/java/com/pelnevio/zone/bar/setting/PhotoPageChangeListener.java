/*
 * Updates the photo detail screen when the pager moves to another photo. It records the new
 * position and photo, shows that photo's cached comments, and updates the counter and date. When
 * no comments are cached, it starts a comment load.
 */
package com.pelnevio.zone.bar.setting;

import android.text.TextUtils;
import android.view.View;

import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.view.OnPageSelectedListener;

import java.util.ArrayList;

final class PhotoPageChangeListener implements OnPageSelectedListener {
	final PhotoDetailActivity activity;

	PhotoPageChangeListener(PhotoDetailActivity photodetailactivity) { this.activity = photodetailactivity; }

	@Override
	public final void onPageSelected(int i) {
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.position = i;
		activity.currentPhoto = (PhotoBean) activity.photoList.get(i);
		activity.pageTask = (CommentCache) activity.cache.get(activity.currentPhoto.getId());
		activity.sendMsg(44);
		String s = activity.currentPhoto.getAddTime();
		// The counter is one-based: index 2 with 5 photos shows "3/5".
		StringBuilder stringbuilder = new StringBuilder(String.valueOf(i + 1));
		activity.currentNumText.setText((new StringBuilder(String.valueOf(stringbuilder.append("/")
				.toString()))).append(activity.photoCount).toString());
		// Only the first 10 characters of the add time are shown, so a 19-character value keeps
		// its first 10, while shorter values show unchanged.
		if (!TextUtils.isEmpty(s))
			activity.releTimeText.setText(s.length() <= 10 ? s : s.substring(0, 10));
		// comments of this photo are not cached yet: start loading them
		if (activity.pageTask == null || activity.pageTask.comments == null) {
			activity.pageTask = new CommentCache(activity, new ArrayList());
			PhotoDetailActivity.loadComments(activity, activity.currentPhoto.getId(), activity.pageTask);
			activity.cache.put(activity.currentPhoto.getId(), activity.pageTask);
		}
	}
}
