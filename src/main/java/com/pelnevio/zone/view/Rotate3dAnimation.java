/*
 * Rotates a view about the Y axis between two angles, pivoting on a given centre, while moving it
 * 310 units along the camera's Z axis. The Camera is created in initialize, so applyTransformation
 * needs the framework to have called initialize first.
 */
package com.pelnevio.zone.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees,
			float centerX, float centerY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		depth = 310f;
		this.reverse = reverse;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Linear between the two angles; for example, 0 to 90 at time 0.5 gives 45.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees)
				* interpolatedTime;
		float centerX = this.centerX;
		float centerY = this.centerY;
		Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();
		camera.save();
		// With reverse set, depth grows from 0 to 310 and the view recedes; otherwise it starts
		// 310 away and comes back to 0.
		if (reverse)
			camera.translate(0f, 0f, depth * interpolatedTime);
		else
			camera.translate(0f, 0f, depth
					* (1.0f - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The pivot is moved to the origin before the camera matrix and back afterwards, so the
		// rotation turns about (centerX, centerY) and not the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}

	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

}
