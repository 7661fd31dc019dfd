package com.sydedex.mapapi;

import android.graphics.Canvas;

/**
 * Drawn over the map after the overlays, in screen space.
 */
abstract class MapDecorator {
	abstract void draw(Canvas canvas, MapView mapView, boolean shadow, long when);
}
