package com.sydedex.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map's projection: geographic points to view pixels and back, and the tiles under a view. */
@RunWith(RobolectricTestRunner.class)
public class MapEngineTest {

	private MapEngine engine(int width, int height) {
		Connectivity.setWidth(width);
		Connectivity.setHeight(height);
		MapEngine engine = new MapEngine();
		engine.initialize();
		return engine;
	}

	@Test
	public void pixelsAndPointsRoundTripAtEveryLevel() {
		MapEngine engine = engine(480, 800);
		GeoPoint centre = new GeoPoint(22543099, 114057868);
		int[][] points = { { 22600000, 114000000 }, { -33868800, 151209300 }, { 51507400, -127800 },
				{ 80000000, -170000000 } };
		for (int zoom = engine.minZoom; zoom <= engine.maxZoom; zoom++) {
			double zoomScale = engine.zoomScales[zoom];
			// One pixel of the level in microdegrees of longitude: more than the rounding to pixels.
			double tolerance = 360E6 / zoomScale;
			for (int i = 0; i < points.length; i++) {
				GeoPoint point = new GeoPoint(points[i][0], points[i][1]);
				PointF pixel = engine.toPixel(point, centre, engine.pixelScale, zoomScale);
				PointF rounded = new PointF(Math.round(pixel.x), Math.round(pixel.y));
				GeoPoint back = engine.toGeoPoint(rounded, centre, engine.pixelScale, zoomScale,
						engine.mapRange);
				assertEquals("longitude at level " + zoom, point.getLongitudeE6(),
						back.getLongitudeE6(), tolerance);
				assertEquals("latitude at level " + zoom, point.getLatitudeE6(),
						back.getLatitudeE6(), tolerance);
			}
		}
	}

	@Test
	public void centreIsInTheMiddleNorthIsUpEastIsRight() {
		MapEngine engine = engine(480, 800);
		GeoPoint centre = new GeoPoint(22543099, 114057868);
		double zoomScale = engine.zoomScales[12];
		PointF middle = engine.toPixel(centre, centre, engine.pixelScale, zoomScale);
		assertEquals(240.0F, middle.x, 0.01F);
		assertEquals(400.0F, middle.y, 0.01F);
		PointF northEast = engine.toPixel(new GeoPoint(22643099, 114157868), centre,
				engine.pixelScale, zoomScale);
		assertTrue(northEast.x > middle.x);
		assertTrue(northEast.y < middle.y);
		// 0.1 degrees of longitude at level 12: 4096 * 256 / 360 * 0.1 = 291.3 pixels.
		assertEquals(middle.x + 291.3F, northEast.x, 1.0F);
	}

	@Test
	public void tilesUnderTheViewStartAtTheTileOfTheTopLeftCorner() {
		MapEngine engine = engine(480, 800);
		GeoPoint centre = new GeoPoint(22543099, 114057868);
		ArrayList keys = engine.computeTiles(centre, 12, 480, 800);
		TileKey first = (TileKey) keys.get(0);
		// The view's top-left corner lies 240 px west and 400 px north of the centre.
		PointF corner = new PointF(0, 0);
		GeoPoint topLeft = engine.toGeoPoint(corner, centre, 1.0F, engine.zoomScales[12],
				engine.mapRange);
		double n = 1 << 12;
		double lat = Math.toRadians(topLeft.getLatitudeE6() / 1E6);
		int tileX = (int) Math.floor((topLeft.getLongitudeE6() / 1E6 + 180.0) / 360.0 * n);
		int tileY = (int) Math.floor((1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI)
				/ 2.0 * n);
		assertEquals(tileX, first.tileX);
		assertEquals(tileY, first.tileY);
		assertTrue(first.screenPoint.x <= 0 && first.screenPoint.x > -256);
		assertTrue(first.screenPoint.y <= 0 && first.screenPoint.y > -256);
		// Enough tiles to cover the view: 3 or 4 columns of 256 px by 4 or 5 rows.
		assertTrue(keys.size() >= 12 && keys.size() <= 20);
	}
}
