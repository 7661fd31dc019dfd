/*
 * Turns user and API requests into changes of the map's zoom and centre through the engine's
 * layout helper. Zoom steps are clamped and passed to a ZoomAnimationListener. Centre moves go to
 * a CenterAnimator, whose steps come back through setCenter. D-pad keys and scrolls become pan
 * animations and listener notifications. In vector mode, setZoom and setCenter also update the
 * MapView's own level and pixel centre.
 */
package com.sydedex.mapapi;

import android.graphics.PointF;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.sydedex.minimap.map.vmap.VMapProjection;

public final class MapController implements View.OnKeyListener {
	private ZoomAnimationListener zoomListener;

	private CenterAnimator centerListener;

	MapViewHolder engine;

	private boolean panningStopped;

	MapController(MapViewHolder engine) {
		this.engine = engine;
		panningStopped = false;
		zoomListener = new ZoomAnimationListener(this);
		centerListener = new CenterAnimator(this);
	}

	/**
	 * Keeps a level within the helper's range; with min 3 and max 18, a request for 20 becomes 18
	 * and a request for 1 becomes 3.
	 */
	private int clampZoom(int levelZoom) {
		// 最小范围
		if (levelZoom < engine.layoutHelper.getMinZoom()) {
			levelZoom = engine.layoutHelper.getMinZoom();
		}
		// 最大范围
		if (levelZoom > engine.layoutHelper.getMaxZoom()) {
			levelZoom = engine.layoutHelper.getMaxZoom();
		}
		return levelZoom;
	}

	private boolean stepZoom(final int centerX, final int centerY,
			final boolean zoomIn, final boolean keepCenter) {
		boolean stepped;

		int planedLevel = zoomIn ? engine.layoutHelper.getCurrentZoom() + 1
				: engine.layoutHelper.getCurrentZoom() - 1;
		planedLevel = clampZoom(planedLevel);

		// When clamping leaves the level unchanged, because the map is already at a limit, no
		// animation starts and the caller gets false.
		if (planedLevel != engine.layoutHelper.getCurrentZoom()) {
			applyZoom(centerX, centerY, planedLevel, zoomIn, keepCenter);
			stepped = true;
		} else {
			stepped = false;
		}

		return stepped;
	}

	final void applyZoom(final int centerX, final int centerY,
			int planedLevel, final boolean zoomIn, final boolean keepCenter) {
		zoomListener.animateZoom(centerX, centerY, planedLevel, zoomIn,
				keepCenter);
	}

	public final void animateTo(GeoPoint point) {
		centerListener.startAnimation(point, null, null);
	}

	public final void animateTo(GeoPoint point, Message messageArriving) {
		centerListener.startAnimation(point, messageArriving, null);
	}

	public final void animateTo(GeoPoint point, Runnable runnableArriving) {
		centerListener.startAnimation(point, null, runnableArriving);
	}

	// ///////////////////////////onKeyListener//////////////////////
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean processed = false;

		// An action of 0 is ACTION_DOWN, so each press pans 256 pixels and key-up events are not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == 0) {
			processed = true;
			scrollBy(0, 256);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == 0) {
			processed = true;
			scrollBy(0, -256);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == 0) {
			processed = true;
			scrollBy(-256, 0);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == 0) {
			processed = true;
			scrollBy(256, 0);
		}

		return processed;
	}

	public final void scrollBy(final int distanceX, final int distanceY) {
		// stopPanning sets a flag that makes the next scroll do nothing; the flag is reset here,
		// so only that one call is skipped.
		if (panningStopped) {
			panningStopped = false;
			return;
		}

		if (distanceX != 0 || distanceY != 0) {
			if (ConfigableConst.enablePanAnimation) {
				PointF deltaPoint = new PointF(distanceX, distanceY);
				PointF startPoint = new PointF(0.0f, 0.0f);
				engine.mapEngine.animatePan(startPoint, deltaPoint,
						engine.layoutHelper.getCurrentZoom());
			}
			// Listeners are notified even when pan animation is disabled in ConfigableConst.
			engine.layoutHelper.notifyListeners(false, false);
		}
	}

	public final void setCenter(GeoPoint iCroodinate) {
		engine.layoutHelper.setCenter(iCroodinate);

		if (engine.layoutHelper.getMapView().vectorMode) {
			// In vector mode the centre is also turned into pixel coordinates at the fixed level
			// 20; E6 values become degrees by dividing by 1e6, so 39900000 becomes 39.9.
			VMapGeoPoint p = VMapProjection.LatLongToPixels(iCroodinate.getLatitudeE6() / 1.0E6,
					iCroodinate.getLongitudeE6() / 1.0E6, 20);
			engine.layoutHelper.getMapView().centerX = p.x;
			engine.layoutHelper.getMapView().centerY = p.y;
		}
	}

	public final int setZoom(int levelZoom) {
		MapView mapView = engine.layoutHelper.getMapView();

		levelZoom = clampZoom(levelZoom);

		int LastLev;
		// The previous level comes from the engine in raster mode and from the view in vector
		// mode, and it is compared below with the new level.
		if (!engine.layoutHelper.getMapView().vectorMode) {
			LastLev = engine.mapEngine.currentZoom;
			engine.layoutHelper.setZoomLevel(levelZoom);
		} else {
			LastLev = mapView.mapLevel;
			mapView.mapLevel = levelZoom;
		}

		if (mapView.zoomButtons != null) {
			ZoomButtonsController controller = mapView
					.getZoomButtonsController();
			ZoomButtonsController.OnZoomListener listener = controller.getOnZoomListener();

			// onZoom(true) fires for a higher level and onZoom(false) for a lower one; an equal
			// level fires nothing.
			if (LastLev < levelZoom && listener != null) {
				listener.onZoom(true);
			}
			if (LastLev > levelZoom && listener != null) {
				listener.onZoom(false);
			}
		}

		return levelZoom;
	}

	public final void stopAnimation(boolean jumpToFinish) {
		// Queued zoom animations are dropped and the centre animator is asked to settle; the
		// jumpToFinish argument is not read.
		zoomListener.clearPendingAnimations();
		centerListener.stopAnimation();
	}

	public final void stopPanning() {
		panningStopped = true;
	}

	public final boolean zoomIn() {
		return stepZoom(engine.layoutHelper.getViewWidth() / 2, engine.layoutHelper
				.getViewHeight()
				/ 2, true, false);
	}

	public final boolean zoomInFixing(final int xPixel, final int yPixel) {
		return stepZoom(xPixel, yPixel, true, true);
	}

	public final boolean zoomOut() {
		return stepZoom(engine.layoutHelper.getViewWidth() / 2, engine.layoutHelper
				.getViewHeight() / 2, false, false);
	}

	public final boolean zoomOutFixing(final int xPixel, final int yPixel) {
		return stepZoom(xPixel, yPixel, false, true);
	}

	/**
	 * Non-positive spans do nothing. The scale compares the requested lat span with the map's
	 * current lat span, and the requested lon span with its current lon span. At scale 3, the map
	 * zooms out 2 levels, but no further than the minimum. At scale 0.2, 1/0.2 = 5 gives 3
	 * doublings, so it zooms in 3 - 1 = 2 levels, capped at the maximum. Between 0.5 and 1, the
	 * level is unchanged. setZoom clamps again.
	 */
	public final void zoomToSpan(final int latSpanE6, final int lonSpanE6) {
		if (latSpanE6 > 0 && lonSpanE6 > 0) {
			int minLevel = engine.layoutHelper.getMinZoom();
			int maxLevel = engine.layoutHelper.getMaxZoom();
			int newLevel = engine.layoutHelper.getCurrentZoom();
			int currentLonSpan = engine.projectionHelper.getLonSpanE6();

			float scale = Math.max((float) latSpanE6
					/ engine.projectionHelper.getLatSpanE6(), (float) lonSpanE6
					/ currentLonSpan);
			// In every branch minLevel ends up holding the target level: the zoom-out result
			// raised to at least the minimum, the zoom-in result lowered to at most the maximum,
			// or the current level.
			if (scale > 1.0f) {
				newLevel -= levelForScale(scale);
				if (newLevel > minLevel) {
					minLevel = newLevel;
				}
			} else if (scale < 0.5f) {
				newLevel = newLevel + levelForScale(1.0f / scale) - 1;
				if (newLevel < maxLevel) {
					maxLevel = newLevel;
				}
				minLevel = maxLevel;
			} else {
				minLevel = newLevel;
			}

			setZoom(minLevel);
		}
	}

	// Number of doublings (starting at 1) until the value exceeds the scale.
	private int levelForScale(float scale) {
		// For scale 3, temp goes 1, 2, 4 and the loop stops with level 2; a scale below 1 returns
		// 0 without looping.
		int level = 0;
		int temp = 1;
		int ilevel = 1;
		while (!(temp > scale)) {
			temp *= 2;
			level = ilevel;
			ilevel++;
		}

		return level;
	}
}
