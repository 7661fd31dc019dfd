/*
 * Touch interceptor for ShowImgActivity's popup that dismisses it on ACTION_OUTSIDE touches.
 * Returning false leaves every event to the popup's normal handling.
 */
package com.pelnevio.zone.view;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {

	final ShowImgActivity activity;

	OutsideTouchListener(ShowImgActivity showImgActivity) {
		activity = showImgActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.popupWindow.dismiss();
		}
		return false;
	}
}
