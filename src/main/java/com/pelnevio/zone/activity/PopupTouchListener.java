/*
 * Logs each touch action on the action popup and closes the popup on a touch outside it. Returning
 * false leaves the event to the popup's normal handling.
 */
package com.pelnevio.zone.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevio.zone.util.LogUtils;

final class PopupTouchListener implements View.OnTouchListener {
	final PhotoBigViewTrue activity;

	PopupTouchListener(PhotoBigViewTrue activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		LogUtils.logWarning(event.getAction() + "");
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.popupWindow.dismiss();
		}
		return false;
	}
}
