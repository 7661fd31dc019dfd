package com.pelnevio.map;

import com.pelnevio.zone.net.Harness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ZoomControls;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.StandInServer;
import com.sydedex.mapapi.GeoPoint;
import com.sydedex.mapapi.MapView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The bar's map: centred on the bar at level 12, tiles fetched from the map server (the stand-in
 * server's placeholder tiles), the red marker on the bar, its name on tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w200dp-h320dp-mdpi")
public class DisplayMapActivityTest {
	private static final int MARKER_COLOR = 0xFFD32F2F;

	@Before
	public void startServer() {
		StandInServer.ensureRunning();
	}

	/** The colour the map server gives the middle of a tile. */
	private static int tileColor(String tile) throws Exception {
		try (InputStream in = new URL("http://map.sydedex.example" + tile).openStream()) {
			return BitmapFactory.decodeStream(in).getPixel(128, 128);
		}
	}

	private Bitmap drawn(MapView map) {
		Bitmap frame = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(frame));
		return frame;
	}

	@Test
	public void showsTheBarOnTheServersTilesAndNamesItOnTap() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayMapActivity.class)
				.putExtra("latitude", "22.543099").putExtra("longitude", "114.057868")
				.putExtra("V_N", "Night Owl");
		ActivityController<DisplayMapActivity> controller = Harness.setup(Robolectric
				.buildActivity(DisplayMapActivity.class, intent));
		MapView map = (MapView) controller.get().findViewById(R.id.map_view);
		int cx = map.getWidth() / 2;
		int cy = map.getHeight() / 2;
		Point bar = map.getProjection().toPixels(new GeoPoint(22543099, 114057868), null);
		assertEquals(cx, bar.x);
		assertEquals(cy, bar.y);

		// The bar lies in tile x 3345, y 1784 of level 12, which the server counts as 17 - 12.
		String centreTile = "/sydedex/maptile?v=w2.61&zoom=5&x=3345&y=1784";
		int expected = tileColor(centreTile);
		long deadline = System.currentTimeMillis() + 15000;
		int below = 0;
		while (System.currentTimeMillis() < deadline) {
			Harness.idle();
			below = drawn(map).getPixel(cx, cy + 5);
			if (below == expected) {
				break;
			}
			Thread.sleep(100);
		}
		JSONObject asked = StandInServer.last("maptile");
		assertEquals("5", asked.getString("zoom"));
		assertEquals(Integer.toHexString(below), expected, below);
		// The marker stands on the bar's point, its bottom centre there.
		assertEquals(MARKER_COLOR, drawn(map).getPixel(cx, cy - 20));

		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy - 20, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cx, cy - 20, 0));
		assertEquals("Night Owl", ShadowToast.getTextOfLatestToast());

		controller.pause().stop().destroy();
	}

	@Test
	public void zoomInButtonZoomsOneLevel() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayMapActivity.class)
				.putExtra("latitude", "22.543099").putExtra("longitude", "114.057868");
		ActivityController<DisplayMapActivity> controller = Harness.setup(Robolectric
				.buildActivity(DisplayMapActivity.class, intent));
		MapView map = (MapView) controller.get().findViewById(R.id.map_view);
		GeoPoint east = new GeoPoint(22543099, 114157868);
		int before = map.getProjection().toPixels(east, null).x - map.getWidth() / 2;
		// 0.1 degrees of longitude at level 12: 4096 * 256 / 360 * 0.1 = 291 pixels.
		assertEquals(291, before, 1);

		ZoomControls buttons = (ZoomControls) map.getChildAt(0);
		buttons.getChildAt(1).performClick();
		// The zoom steps are posted one interval apart.
		Harness.idleFor(Duration.ofSeconds(1));

		int after = map.getProjection().toPixels(east, null).x - map.getWidth() / 2;
		assertEquals(2 * before, after, 2);
		controller.pause().stop().destroy();
	}
}
