/*
 * Posts the comment typed on the detail screen for the current photo on a worker thread, then
 * sends the result to the handler as message 55.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.bar.user.SocialActionHelper;

final class SendCommentTask implements Runnable {
	final PhotoDetailClickListener parent;

	SendCommentTask(PhotoDetailClickListener photodetailclicklistener) {
		this.parent = photodetailclicklistener;
	}

	@Override
	public final void run() {
		// Created on first use and kept on the screen, since the handler later reads its message,
		// content and comment id.
		if (parent.activity.author == null)
			parent.activity.author = new SocialActionHelper(parent.activity.baseContext);
		String s = parent.activity.author.addComment(parent.activity.currentPhoto.getId(), parent.activity.commentInput
				.getText().toString(), parent.activity.inputText);
		parent.activity.sendMsg(55, s);
	}
}
