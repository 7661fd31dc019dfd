/*
 * Turns raw touch events into drag and pinch callbacks on the listener, reading the second pointer
 * through the getX(int) and getY(int) methods that initReflection looks up. A first-finger down
 * starts a drag (state 1), whose moves report per-event deltas and a matrix translated from the
 * press point. A second finger more than 10 pixels away switches to a pinch (state 2), which
 * resets the matrices and records the start span and midpoint. Pinch moves report a scale relative
 * to that span, and lifting a pointer ends the pinch through endScale.
 */
package com.sydedex.mapapi;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;

/**
 * A MultiTouchGestureDetector that reads the pointer coordinates through
 * reflection.
 * 
 */
class ReflectiveGestureDetector extends MultiTouchGestureDetector {

	/**
	 * Stores the x value of the starting location of a
	 * {@link MotionEvent#ACTION_DOWN}.
	 */
	float startX;

	/**
	 * Stores the y value of the starting location of a
	 * {@link MotionEvent#ACTION_DOWN}.
	 */
	float startY;

	/**
	 * Stash the last midpoint found for determining drag length from a
	 * two-finger pinch.
	 */
	float lastMidX;

	float lastMidY;

	/**
	 * Return the distance between the first two touch points of the given
	 * event.
	 */
	private float computeSpan(MotionEvent event) {
		// Both spans start at 0, so if one axis fails, the distance is taken from the other axis
		// alone.
		float xSpan = 0f;
		float ySpan = 0f;
		try {
			float x0 = (Float) getXMethod.invoke(event, new Object[] { 0 });
			float x1 = (Float) getXMethod.invoke(event, new Object[] { 1 });

			xSpan = x0 - x1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		try {
			float y0 = (Float) getYMethod.invoke(event, new Object[] { 0 });
			float y1 = (Float) getYMethod.invoke(event, new Object[] { 1 });
			ySpan = y0 - y1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Euclidean distance; pointers at (0,0) and (3,4) give 5.
		return (float) Math.sqrt(xSpan * xSpan + ySpan * ySpan);
	}

	/**
	 * Calculate the midpoint of the first two touch points.
	 */
	private void computeMidpoint(PointF result, MotionEvent event) {
		float xSum = 0f;
		float ySum = 0f;
		try {
			float x0 = (Float) getXMethod.invoke(event, new Object[] { 0 });
			float x1 = (Float) getXMethod.invoke(event, new Object[] { 1 });
			xSum = x0 + x1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		try {
			float y0 = (Float) getYMethod.invoke(event, new Object[] { 0 });
			float y1 = (Float) getYMethod.invoke(event, new Object[] { 1 });
			ySum = y0 + y1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// If an axis fails, its sum stays 0 and that midpoint coordinate becomes 0.
		result.set(xSum / 2, ySum / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		initReflection(event);
		if (hasMultiTouch) {
			// Masking with 255 drops the pointer-index bits, so a pointer going down or up matches
			// the POINTER cases whatever its index.
			switch (event.getAction() & actionMask) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				savedMatrix.set(matrix);
				startPoint.set(startX, startY);
				touchState = 1;
				break;
			case MotionEvent.ACTION_UP:
				// A full release resets the state without calling endScale.
				multiTouch = false;
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == 1) {
					float x = event.getX();
					float y = event.getY();
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - startPoint.x, event
							.getY()
							- startPoint.y);
					// The per-event delta is reported first, then the start is moved to this
					// event. Press at 100, moves to 110 and 125: deltas 10 then 15, matrix
					// translation 25.
					result |= gestureListener.onDrag(x - startX, y - startY);
					startX = x;
					startY = y;
					result |= gestureListener.onDrag(matrix);
				} else if (touchState == 2) {
					float span = computeSpan(event);
					// A move whose span is 10 pixels or less leaves the matrix and scale
					// untouched.
					if (span > 10f) {
						matrix.set(savedMatrix);
						scale = span / startSpan;
						// With a start span of 100 and a span of 40, the scale is 0.4 and is
						// clamped to 0.5. Outside 0.5 to 2, the midpoint drift is also sent as a
						// drag; inside that range lastMid is not updated.
						if (scale < 0.5f) {
							scale = 0.5f;
							computeMidpoint(currentMid, event);
							result |= gestureListener.onDrag(currentMid.x
									- lastMidX, currentMid.y - lastMidY);
							lastMidX = currentMid.x;
							lastMidY = currentMid.y;
						} else if (scale > 2f) {
							computeMidpoint(currentMid, event);
							result |= gestureListener.onDrag(currentMid.x
									- lastMidX, currentMid.y - lastMidY);
							lastMidX = currentMid.x;
							lastMidY = currentMid.y;
						}
						// The pivot is the midpoint captured at pointer-down, not the current
						// midpoint.
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						result |= gestureListener.onScale(scale);
						result |= gestureListener.onScale(matrix);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startSpan = computeSpan(event);
				if (startSpan > 10f) {
					matrix.reset();
					savedMatrix.reset();
					savedMatrix.set(matrix);
					computeMidpoint(midPoint, event);
					touchState = 2;
					multiTouch = true;
					// startScale receives the first finger's down position, not the pinch
					// midpoint.
					result |= gestureListener.startScale(startPoint);
					lastMidX = midPoint.x;
					lastMidY = midPoint.y;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// endScale receives the last scale and the pinch-start midpoint; with state 0,
				// moves of the remaining finger do nothing until the next down.
				if (multiTouch) {
					multiTouch = false;
					result |= gestureListener.endScale(scale, midPoint);
					touchState = 0;
				}
				break;
			}
		}
		return result;
	}
}
