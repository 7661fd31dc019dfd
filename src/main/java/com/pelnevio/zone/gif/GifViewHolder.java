/*
 * Holds the image view of one recycled grid cell, kept as that view's tag by GifAdapater.
 */
package com.pelnevio.zone.gif;

import android.widget.ImageView;

final class GifViewHolder {

	ImageView imageView;

	GifViewHolder() {
	}

}
