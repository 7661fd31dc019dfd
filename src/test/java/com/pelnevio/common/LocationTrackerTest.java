package com.pelnevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GPS fix from the device's LocationManager reaches LocationTracker, latitude and longitude each
 * in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
	private Application app;
	private LocationManager locationManager;

	@Before
	public void device() throws Exception {
		// LocationSource lives as long as the process; each test gets this test's device.
		Field instance = LocationSource.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// No Wi-Fi and no cell: the network lookups find nothing and send nothing.
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
	}

	@Test
	public void picksUpTheGpsFix() throws Exception {
		LocationTracker tracker = new LocationTracker(app);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.543099);
		fix.setLongitude(114.057868);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		Location location = tracker.getLocation();
		assertNotNull(location);
		assertEquals(22.543099, location.getLatitude(), 1E-9);
		assertEquals(114.057868, location.getLongitude(), 1E-9);

		// In coarse mode the polling thread reads the providers' fixes into latitude and longitude.
		tracker.coarseMode = true;
		tracker.restart();
		long deadline = System.currentTimeMillis() + 5000;
		while (tracker.getLatitude() == 0.0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals(22.543099, tracker.getLatitude(), 1E-9);
		assertEquals(114.057868, tracker.getLongitude(), 1E-9);
		tracker.stop();
	}
}
