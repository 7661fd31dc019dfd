/*
 * Moves the map centre to a target over time: it gives a PointMover the current centre, the target
 * and the current zoom, and the mover calls back into this class. Each recenterTo step ends in
 * MapController.setCenter. onAnimationDone fires the caller's Message and Runnable, then clears
 * them so they cannot fire again.
 */
package com.sydedex.mapapi;

import android.os.Message;

class CenterAnimator implements AnimationCallback {
	final MapController controller;

	private PointMover animation;

	private Message doneMessage;

	private Runnable doneRunnable;

	CenterAnimator(MapController controller) {
		this.controller = controller;
		animation = null;
		doneMessage = null;
		doneRunnable = null;
	}

	private PointMover createAnimation(GeoPoint destCenter) {
		
		PointMover mover = new PointMover(500, 10, controller.engine.layoutHelper.getCenter(),
		destCenter, controller.engine.layoutHelper.getCurrentZoom(), this);
		return mover;
	}

	private void clearCallbacks() {
		animation = null;
		doneMessage = null;
		doneRunnable = null;
	}

	/**
	 * startAnimation calls this first, so a mover that is still running gets runNow before its
	 * reference is replaced.
	 */
	public void stopAnimation() {
		if (animation != null) {
			animation.runNow();
		}
	}

	@Override
	public void recenterTo(GeoPoint center) {
		if (center != null) {
			GeoPoint mapCoor;
			// A point whose long latitude or longitude is Long.MIN_VALUE goes through the engine's
			// convertPoint first; any other point is used as given.
			if(center.getlongLatitudeE6() == Long.MIN_VALUE || center.getlongLongitudeE6() == Long.MIN_VALUE){
				mapCoor = controller.engine.mapEngine.convertPoint(center);
			}else{
				mapCoor = center;
			}
			controller.setCenter(mapCoor);
		}
	}

	public void startAnimation(GeoPoint destCenter, Message onReachingCenter,
			Runnable onReachingCenterRunnable) {
		stopAnimation();
		animation = createAnimation(destCenter);
		this.doneMessage = onReachingCenter;
		this.doneRunnable = onReachingCenterRunnable;
		animation.start();
	}

	@Override
	public void onAnimationDone() {
		if (doneMessage != null) {
			// The message is delivered to the handler stored as its own target.
			doneMessage.getTarget().sendMessage(doneMessage);
		}
		if (doneRunnable != null) {
			doneRunnable.run();
		}
		clearCallbacks();
	}
}
