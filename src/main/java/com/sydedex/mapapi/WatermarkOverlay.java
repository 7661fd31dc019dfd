package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The map SDK's mark in the bottom-left corner of the map.
 */
class WatermarkOverlay extends MapDecorator {
	private static final int MARGIN = 5;
	private final MapViewHolder holder;
	private final Bitmap image;

	/**
	 * A null image draws nothing.
	 */
	WatermarkOverlay(MapViewHolder holder, Bitmap image) {
		this.holder = holder;
		this.image = image;
	}

	@Override
	void draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		if (image != null && !image.isRecycled()) {
			canvas.drawBitmap(image, MARGIN,
					holder.layoutHelper.getViewHeight() - image.getHeight() - MARGIN, null);
		}
	}
}
