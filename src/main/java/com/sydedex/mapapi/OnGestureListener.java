package com.sydedex.mapapi;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Receives the drags and pinches that a MultiTouchGestureDetector recognises. Each method returns
 * whether it handled the gesture.
 */
interface OnGestureListener {
	/**
	 * The pixels moved since the previous report.
	 */
	boolean onDrag(float dx, float dy);

	/**
	 * The translation since the finger went down.
	 */
	boolean onDrag(Matrix matrix);

	boolean onScale(float scale);

	/**
	 * The scale about the pinch's midpoint.
	 */
	boolean onScale(Matrix matrix);

	boolean startScale(PointF point);

	boolean endScale(float scale, PointF midPoint);
}
