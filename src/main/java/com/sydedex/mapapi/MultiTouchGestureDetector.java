package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Base for drag and pinch detection. newInstance always returns a ReflectiveGestureDetector.
 */
public abstract class MultiTouchGestureDetector {
	OnGestureListener gestureListener;

	static Method getXMethod;

	/**
	 * This represents the phase in a multi-touch gesture.
	 */
	final int actionPointerDown = 5;

	final int actionPointerUp = 6;

	final int actionMask = 255;

	/**
	 * A convenience flag that marks the presence of a multi-touch API.
	 */
	static boolean hasMultiTouch = false;

	/**
	 * The current gesture state: 0 idle, 1 drag, 2 pinch.
	 */
	int touchState = 0;

	/**
	 * The transformation handed to the listener's onDrag and onScale.
	 */
	Matrix matrix = new Matrix();

	/**
	 * This saves the transformation prior to the start of a drag or pinch.
	 */
	Matrix savedMatrix = new Matrix();

	/**
	 * Stores the starting location of a pointer or touch event.
	 */
	PointF startPoint = new PointF();

	/**
	 * Computes and stores the midpoint of a touch gesture, as to reduce
	 * instantiations
	 */
	PointF midPoint = new PointF();

	/**
	 * Stores the midpoint of the current and previous pinch events.
	 */
	PointF currentMid = new PointF();

	/**
	 * The baseline reading used for computing the scale.
	 */
	float startSpan = 1.0f;

	/**
	 * The current scaling factor.
	 */
	float scale = 1.0f;

	/**
	 * This flags whether a multi-touch gesture is in session.
	 */
	boolean multiTouch = false;

	/**
	 * Initialise this class to perform reflective multi-touch techniques.
	 * 
	 * @param event
	 *            MotionEvent An event provided by {@link #onTouchEvent}.
	 */
	static void initReflection(MotionEvent event) {
		// Runs once per process, using the class of the first event. If getX(int) or getY(int) is
		// missing, hasMultiTouch stays false and the lookup is never retried.
		if (!reflectionInitialized) {
			reflectionInitialized = true;
			try {
				Class eventClass = event.getClass();
				getXMethod = eventClass.getMethod("getX",
						new Class[] { Integer.TYPE });
				getYMethod = eventClass.getMethod("getY",
						new Class[] { Integer.TYPE });
				if (getXMethod != null && getYMethod != null) {
					hasMultiTouch = true;
				}
			} catch (Exception exception) {
			}
		}
	}

	static Method getYMethod;

	private static boolean reflectionInitialized = false;

	public static MultiTouchGestureDetector newInstance(Context context,
			OnGestureListener listener) {
		MultiTouchGestureDetector detector;
		detector = new ReflectiveGestureDetector();
		detector.gestureListener = listener;
		return detector;
	}

	public abstract boolean onTouchEvent(MotionEvent event);

	public boolean isMultiTouch() {
		return multiTouch;
	}
}
