/*
 * Adds a mention of a comment's author to the comment input when that comment row is tapped.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.PhotoCommentBean;
import com.pelnevio.zone.util.StringUtil;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoDetailActivity activity;

	CommentItemClickListener(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		int j = i - 1;
		// The header takes row 0, so j = i - 1; the header row, a null or empty comment list, or a
		// position past the last comment does nothing.
		if (activity.pageTask.comments == null || j < 0 || activity.pageTask.comments.size() <= 0
				|| activity.pageTask.comments.size() <= j)
			return;
		PhotoCommentBean photocommentbean = (PhotoCommentBean) activity.pageTask.comments.get(j);
		StringUtil.insertMention(activity.commentInput, photocommentbean.getFamosId());
	}
}
