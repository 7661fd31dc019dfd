/*
 * Caches the image view of one photo row so its adapter can reuse it.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;

final class PhotoViewHolder {
	final PhotoAdapter adapter;
	ImageView imageView;

	PhotoViewHolder(PhotoAdapter photoadapter) {
		this.adapter = photoadapter;
	}
}
