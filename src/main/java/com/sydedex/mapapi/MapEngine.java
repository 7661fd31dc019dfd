package com.sydedex.mapapi;

import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;

import com.sydedex.minimap.map.vmap.VMapProjection;

import java.util.ArrayList;

/**
 * The tile map's state and its spherical Mercator arithmetic. The middle of the view shows
 * center. At zoom level z the world is zoomScales[z] = 256 * 2^z pixels square, cut into 256-pixel
 * tiles numbered from the top-left corner, x east and y south: the tiles of TileKey and
 * TileRequest. Map points (GeoPoint.getX, getY) are world pixels at MAP_POINT_ZOOM; a level's
 * pixels are map points scaled by zoomScales[z] / MAP_POINT_WORLD.
 */
class MapEngine {
	static final int MAP_POINT_ZOOM = 20;
	static final double MAP_POINT_WORLD = 256.0D * (1 << MAP_POINT_ZOOM);
	static final int TILE_SIZE = 256;

	/**
	 * Where tiles come from when not from the map server.
	 */
	static class TileConfig {
		TileSource tileSource;
	}

	GeoPoint center = new GeoPoint(0, 0);
	/**
	 * The map point that panTo places on the screen.
	 */
	Point centerPoint = null;
	int currentZoom = 0;
	int minZoom = 3;
	/**
	 * The map server counts its levels down from 17 (TileRequest sends 17 - level), so 17 is the
	 * deepest level it has.
	 */
	int maxZoom = 17;
	/**
	 * Screen pixels per pixel of the level; tiles are drawn at their own size.
	 */
	float pixelScale = 1.0F;
	double[] zoomScales;
	/**
	 * The latitude the map reaches north and south.
	 */
	double mapRange = VMapProjection.MAX_LATITUDE;
	TileConfig tileConfig = null;

	void setMaxZoom(int zoom) {
		maxZoom = zoom;
	}

	void setMinZoom(int zoom) {
		minZoom = zoom;
	}

	void setCurrentZoom(int zoom) {
		currentZoom = zoom;
	}

	/**
	 * Sizes the world at every level up to maxZoom and brings the current level into range.
	 */
	void initialize() {
		zoomScales = new double[maxZoom + 1];
		for (int z = 0; z <= maxZoom; z++) {
			zoomScales[z] = (double) TILE_SIZE * (1 << z);
		}
		currentZoom = Math.max(minZoom, Math.min(maxZoom, currentZoom));
	}

	/**
	 * Brings the longitude into -180..180.
	 */
	GeoPoint normalizeCenter(GeoPoint point) {
		long lon = point.getLongitudeE6();
		if (lon >= -180000000L && lon <= 180000000L) {
			return point;
		}
		lon = ((lon + 180000000L) % 360000000L + 360000000L) % 360000000L - 180000000L;
		return new GeoPoint(point.getLatitudeE6(), (int) lon);
	}

	/**
	 * Also keeps the latitude within mapRange.
	 */
	GeoPoint clampCenter(GeoPoint point) {
		int limit = (int) (mapRange * 1E6);
		int lat = point.getLatitudeE6();
		if (lat > limit || lat < -limit) {
			point = new GeoPoint(Math.max(-limit, Math.min(limit, lat)), point.getLongitudeE6());
		}
		return normalizeCenter(point);
	}

	/**
	 * The geographic point at a view pixel when the view's middle shows the given centre.
	 */
	GeoPoint toGeoPoint(PointF pixel, GeoPoint centre, float scale, double zoomScale, double range) {
		double factor = zoomScale / MAP_POINT_WORLD * scale;
		double x = centre.getX() + (pixel.x - Connectivity.getWidth() / 2.0D) / factor;
		double y = centre.getY() + (pixel.y - Connectivity.getHeight() / 2.0D) / factor;
		return fromMapPixels(x, y, range);
	}

	/**
	 * The view pixel of a point when the view's middle shows the given centre.
	 */
	PointF toPixel(GeoPoint point, GeoPoint centre, float scale, double zoomScale) {
		double factor = zoomScale / MAP_POINT_WORLD * scale;
		double x = (point.getX() - centre.getX()) * factor + Connectivity.getWidth() / 2.0D;
		double y = (point.getY() - centre.getY()) * factor + Connectivity.getHeight() / 2.0D;
		return new PointF((float) x, (float) y);
	}

	/**
	 * Metres along the earth's surface.
	 */
	float measureDistance(GeoPoint from, GeoPoint to) {
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitudeE6() / 1E6, from.getLongitudeE6() / 1E6,
				to.getLatitudeE6() / 1E6, to.getLongitudeE6() / 1E6, results);
		return results[0];
	}

	/**
	 * Moves the centre by the screen distance from start to delta at the given level, so the map
	 * content moves the other way.
	 */
	void animatePan(PointF start, PointF delta, int zoom) {
		double factor = MAP_POINT_WORLD / zoomScales[zoom] / pixelScale;
		center = clampCenter(fromMapPixels(center.getX() + (delta.x - start.x) * factor,
				center.getY() + (delta.y - start.y) * factor, mapRange));
	}

	/**
	 * The geographic point of a map point.
	 */
	GeoPoint convertPoint(GeoPoint mapPoint) {
		return fromMapPixels(mapPoint.getX(), mapPoint.getY(), mapRange);
	}

	Point toMapPoint(GeoPoint point) {
		return new Point(point.getX(), point.getY());
	}

	/**
	 * Moves the centre so that centerPoint shows at the given view pixel at the current level.
	 */
	void panTo(Point screen) {
		double factor = MAP_POINT_WORLD / zoomScales[currentZoom] / pixelScale;
		center = clampCenter(fromMapPixels(
				centerPoint.x - (screen.x - Connectivity.getWidth() / 2.0D) * factor,
				centerPoint.y - (screen.y - Connectivity.getHeight() / 2.0D) * factor, mapRange));
	}

	/**
	 * The tile under the centre at the current level.
	 */
	TileKey getCurrentTileKey() {
		double factor = zoomScales[currentZoom] / MAP_POINT_WORLD;
		return new TileKey((int) (center.getX() * factor) / TILE_SIZE,
				(int) (center.getY() * factor) / TILE_SIZE, currentZoom);
	}

	/**
	 * The keys of the tiles that cover a view of w x h pixels around the centre, row by row from
	 * the top-left, each with the view pixel of its top-left corner in screenPoint. Columns wrap
	 * around the world; rows end at its top and bottom edges.
	 */
	ArrayList computeTiles(GeoPoint centre, int zoom, int w, int h) {
		ArrayList keys = new ArrayList();
		double factor = zoomScales[zoom] / MAP_POINT_WORLD;
		double left = centre.getX() * factor - w / 2.0D;
		double top = centre.getY() * factor - h / 2.0D;
		int count = 1 << zoom;
		int firstX = (int) Math.floor(left / TILE_SIZE);
		int lastX = (int) Math.floor((left + w) / TILE_SIZE);
		int firstY = Math.max(0, (int) Math.floor(top / TILE_SIZE));
		int lastY = Math.min(count - 1, (int) Math.floor((top + h) / TILE_SIZE));
		for (int y = firstY; y <= lastY; y++) {
			for (int x = firstX; x <= lastX; x++) {
				TileKey key = new TileKey((x % count + count) % count, y, zoom);
				key.screenPoint = new PointF((float) (x * TILE_SIZE - left),
						(float) (y * TILE_SIZE - top));
				keys.add(key);
			}
		}
		return keys;
	}

	/**
	 * Inverse Mercator of a map point; the latitude is kept within range.
	 */
	private GeoPoint fromMapPixels(double x, double y, double range) {
		double lon = x / MAP_POINT_WORLD * 360.0D - 180.0D;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0D - 2.0D * y
				/ MAP_POINT_WORLD))));
		lat = Math.max(-range, Math.min(range, lat));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
