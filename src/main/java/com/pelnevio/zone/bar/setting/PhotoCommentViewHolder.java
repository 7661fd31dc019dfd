/*
 * Caches the views of one comment row (plain and GIF-capable content, head image and time) so the
 * adapter can reuse rows.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class PhotoCommentViewHolder {
	final PhotoCommentAdapter adapter;
	TextView contentView;
	GifTextView gifContentView;
	ImageView headView;
	TextView timeView;

	PhotoCommentViewHolder(PhotoCommentAdapter photocommentadapter) {
		this.adapter = photocommentadapter;
	}
}
