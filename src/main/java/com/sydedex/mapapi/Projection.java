package com.sydedex.mapapi;

import android.graphics.Point;

/**
 * Converts between the map view's pixels and geographic points at the map's current centre and
 * zoom level.
 */
public interface Projection {
	GeoPoint fromPixels(int x, int y);

	/**
	 * Fills out when it is not null and returns the pixel of the point.
	 */
	Point toPixels(GeoPoint point, Point out);

	/**
	 * How many pixels the given distance covers at the current zoom level.
	 */
	float metersToEquatorPixels(float meters);
}
