/*
 * Deletes the current photo on a worker thread and posts the result string as message 33, with the
 * photo's position in arg1.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.bar.user.SocialActionHelper;

final class PhotoDeleteTask implements Runnable {
	final PhotoDetailActivity activity;

	PhotoDeleteTask(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void run() {
		// Created on first use; the result handler reads its message.
		if (activity.author == null)
			activity.author = new SocialActionHelper(activity.baseContext);
		String s = activity.author.delPhoto(activity.currentPhoto.getId());
		activity.sendMsg(33, s, activity.position);
	}
}
