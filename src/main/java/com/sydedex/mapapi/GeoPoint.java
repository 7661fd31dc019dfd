package com.sydedex.mapapi;

import com.sydedex.minimap.map.vmap.VMapProjection;

/**
 * A position on the map: latitude and longitude in microdegrees, and the same place in map pixels
 * (world pixels at MapEngine.MAP_POINT_ZOOM, see getX and getY). A map point made from pixels alone
 * has no latitude or longitude yet; those read Long.MIN_VALUE until MapEngine.convertPoint gives
 * the geographic point.
 */
public class GeoPoint {
	private final long latitudeE6;
	private final long longitudeE6;
	private final int x;
	private final int y;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		VMapGeoPoint pixels = VMapProjection.LatLongToPixels(latitudeE6 / 1E6, longitudeE6 / 1E6,
				MapEngine.MAP_POINT_ZOOM);
		this.x = pixels.x;
		this.y = pixels.y;
	}

	/**
	 * A map point, y before x. PointMover passes false: the numbers are map pixels, not degrees.
	 */
	GeoPoint(int y, int x, boolean geographic) {
		this.latitudeE6 = Long.MIN_VALUE;
		this.longitudeE6 = Long.MIN_VALUE;
		this.x = x;
		this.y = y;
	}

	public int getLatitudeE6() {
		return (int) latitudeE6;
	}

	public int getLongitudeE6() {
		return (int) longitudeE6;
	}

	long getlongLatitudeE6() {
		return latitudeE6;
	}

	long getlongLongitudeE6() {
		return longitudeE6;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GeoPoint)) {
			return false;
		}
		GeoPoint other = (GeoPoint) obj;
		return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6 && x == other.x
				&& y == other.y;
	}

	@Override
	public int hashCode() {
		return (int) (latitudeE6 * 31 + longitudeE6) * 31 + x * 17 + y;
	}
}
