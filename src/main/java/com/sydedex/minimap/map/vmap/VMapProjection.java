package com.sydedex.minimap.map.vmap;

import com.sydedex.mapapi.VMapGeoPoint;

/**
 * Spherical Mercator: at a zoom level the world is 256 * 2^zoom pixels square, x counted east from
 * longitude -180 and y south from the top edge, latitude 85.05112878.
 */
public class VMapProjection {
	public static final double MAX_LATITUDE = 85.05112878D;

	/**
	 * Latitudes beyond MAX_LATITUDE are clamped, since the poles lie at infinity. Example: (0, 0)
	 * at zoom 1 is (256, 256), the middle of the 512-pixel world.
	 */
	public static VMapGeoPoint LatLongToPixels(double lat, double lon, int zoom) {
		double size = 256.0D * (1 << zoom);
		double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat))));
		double x = (lon + 180.0D) / 360.0D * size;
		double y = (0.5D - Math.log((1.0D + sin) / (1.0D - sin)) / (4.0D * Math.PI)) * size;
		return new VMapGeoPoint((int) Math.round(x), (int) Math.round(y));
	}
}
