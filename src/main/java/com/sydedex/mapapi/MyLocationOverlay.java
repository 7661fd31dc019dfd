package com.sydedex.mapapi;

import android.graphics.Canvas;

/**
 * An overlay showing the user's own position. The map draws it last: while a zoom or pinch
 * transforms the map, drawSupressed draws its part under the transform and drawAfterSupressed its
 * part in screen space.
 */
public abstract class MyLocationOverlay extends Overlay {
	protected abstract void drawSupressed(Canvas canvas, MapView mapView, boolean shadow, long when);

	protected abstract void drawAfterSupressed(Canvas canvas, MapView mapView, boolean shadow,
			long when);
}
