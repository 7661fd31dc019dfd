/*
 * Zoom-in handler: raises the activity's zoom factor by one, enables zoom-out, rescales the bitmap
 * to base width and height times the factor, and shows it. At factor 4 or more, zoom-in is
 * disabled.
 */
package com.pelnevio.zone.util;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener{
	final ZoomImageActivity activity;

	ZoomInClickListener(ZoomImageActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.zoomScale++;
		activity.zoomControls.setIsZoomOutEnabled(true);

		activity.bitmap = ZoomImageActivity.scaleBitmap(
				activity.bitmap,
				activity.imageWidth * activity.zoomScale,
				activity.imageHeight * activity.zoomScale);

		activity.imageView.setImageBitmap(activity.bitmap);

		if (activity.zoomScale > 3) {
			activity.zoomControls.setIsZoomInEnabled(false);
		}		
	}   				
}
