/*
 * Zoom-out handler: lowers the activity's zoom factor by one, enables zoom-in, rescales the bitmap
 * to base size times the factor, and shows it. From factor 2, the image returns to base size and
 * zoom-out is disabled.
 */
package com.pelnevio.zone.util;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener{
	final ZoomImageActivity activity;

	ZoomOutClickListener(ZoomImageActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.zoomScale--;
		activity.zoomControls.setIsZoomInEnabled(true);  		

		activity.bitmap = ZoomImageActivity.scaleBitmap(
				activity.bitmap,
				activity.imageWidth * activity.zoomScale,
				activity.imageHeight * activity.zoomScale);

		activity.imageView.setImageBitmap(activity.bitmap);

		if (activity.zoomScale <= 1) {
			activity.zoomControls.setIsZoomOutEnabled(false);
		}				
	}    				
}
