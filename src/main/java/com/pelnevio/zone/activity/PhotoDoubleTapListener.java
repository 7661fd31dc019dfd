/*
 * Double-tap listener whose methods all return false, so it consumes no double taps and single
 * taps still reach onSingleTapUp.
 */
package com.pelnevio.zone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final PhotoBigViewTrue activity;

	PhotoDoubleTapListener(PhotoBigViewTrue activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}
}
