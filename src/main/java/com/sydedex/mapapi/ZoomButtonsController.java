package com.sydedex.mapapi;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

/**
 * The map's built-in zoom buttons: a ZoomControls child of the map view, in the middle of its
 * bottom edge. The buttons zoom the map one level. After each change of level the map's controller
 * tells the listener which way the map zoomed.
 */
class ZoomButtonsController {

	interface OnZoomListener {
		void onZoom(boolean zoomIn);
	}

	private final ZoomControls controls;
	private final MapView.LayoutParams params;
	private OnZoomListener listener = null;

	ZoomButtonsController(final MapView mapView) {
		controls = new ZoomControls(mapView.getContext());
		controls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapView.getController().zoomIn();
			}
		});
		controls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapView.getController().zoomOut();
			}
		});
		params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, mapView.getWidth() / 2, mapView.getHeight(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(controls, params);
	}

	void setOnZoomListener(OnZoomListener listener) {
		this.listener = listener;
	}

	OnZoomListener getOnZoomListener() {
		return listener;
	}

	ZoomControls getZoomControls() {
		return controls;
	}

	/**
	 * Keeps the buttons at the middle of the bottom edge of a map of the given size.
	 */
	void place(int width, int height) {
		params.x = width / 2;
		params.y = height;
	}
}
