/*
 * Inserts a GIF picked from the GIF panel into the photo detail screen's comment input, passing
 * the chosen item on unchanged.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class CommentGifClickListener implements GifClickListener {
	final PhotoDetailActivity activity;

	CommentGifClickListener(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void onGifClick(GifItem gifitem) {
		activity.commentInput.insertGif(gifitem);
	}
}
