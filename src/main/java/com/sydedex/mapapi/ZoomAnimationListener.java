/*
 * Runs zoom animations for MapController through one ZoomAnimator, created on first use, and
 * listens to its events. When an animation starts, visible MapView children that the visibility
 * filter rejects are hidden. When one ends with nothing queued, those views are shown again, the
 * filter is enabled and the map is redrawn. If animations are queued, the next one starts on the
 * child container.
 */
package com.sydedex.mapapi;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

class ZoomAnimationListener implements Animation.AnimationListener {

	final MapController controller;

	private LinkedList pendingAnimations;

	private boolean animating;

	private ArrayList hiddenViews;

	private ZoomAnimator zoomAnimation;

	ZoomAnimationListener(MapController controller) {
		this.controller = controller;
		pendingAnimations = new LinkedList();
		animating = false;
		hiddenViews = new ArrayList();
		zoomAnimation = null;
	}

	private void startZoomAnimation(int destLevel, int centerX, int centerY,
			boolean keepCenter) {
		if (zoomAnimation == null) {
			zoomAnimation = new ZoomAnimator(controller.engine.layoutHelper
					.getMapView(), this);
		}
		zoomAnimation.keepCenter = keepCenter;
		zoomAnimation.zoomLevel = destLevel;
		zoomAnimation.start(destLevel, false, centerX, centerY);
		animating = true;
	}

	private void hideChildViews(MapView mapView,
			MapView.ViewVisibilityFilter mapViewVisibilityFilter) {
		// A non-empty list means views from an earlier start are still hidden, so a new start
		// records nothing and no view is listed twice.
		if (hiddenViews.size() <= 0) {
			int n = mapView.getChildCount();
			for (int i = 0; i < n; i++) {
				View v = mapView.getChildAt(i);
				if (!mapViewVisibilityFilter.accept(v)
						&& v.getVisibility() == View.VISIBLE) {
					hiddenViews.add(v);
					v.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void showChildViews() {
		for (Iterator itor = hiddenViews.iterator(); itor.hasNext();) {
			View child = (View) itor.next();
			child.setVisibility(View.VISIBLE);
			// Each view is removed as it is shown, which leaves the list empty so the next start
			// can hide views again.
			itor.remove();
		}
	}

	private void startReverseZoom(int destLevel, int centerX, int centerY,
			boolean keepCenter) {
		if (zoomAnimation == null) {
			zoomAnimation = new ZoomAnimator(controller.engine.layoutHelper
					.getMapView(), this);
		}
		zoomAnimation.zoomLevel = destLevel;
		zoomAnimation.keepCenter = keepCenter;
		zoomAnimation.start(destLevel, true, centerX, centerY);
		animating = true;
	}

	public void clearPendingAnimations() {
		pendingAnimations.clear();
	}

	public void animateZoom(int centerX, int centerY, int planedLevel,
			boolean zoomIn, boolean keepCenter) {
		// Zoom out passes false and zoom in passes true as the second argument to
		// ZoomAnimator.start.
		if (!zoomIn) {
			startZoomAnimation(planedLevel, centerX, centerY, keepCenter);
		} else {
			startReverseZoom(planedLevel, centerX, centerY, keepCenter);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		MapView view = controller.engine.layoutHelper.getMapView();
		if (pendingAnimations.size() == 0) {
			animating = false;
			MapView.ViewVisibilityFilter filter = view.getVisibilityFilter();
			showChildViews();
			filter.setEnabled(true);
			controller.engine.drawHelper.invalidateAll();
		} else {
			// remove takes the head of the list, so queued animations run in the order they were
			// added, and the views stay hidden until the last one ends.
			Animation pending = (Animation) pendingAnimations.remove();
			view.getChildContainer().startAnimation(pending);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		MapView view = controller.engine.layoutHelper.getMapView();
		MapView.ViewVisibilityFilter filter = view.getVisibilityFilter();
		hideChildViews(view, filter);
	}
}
