package com.pelnevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.location.Location;

import com.pelnevio.zone.net.Harness;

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

	@Test
	public void picksUpTheGpsFix() throws Exception {
		Harness.device();
		LocationTracker tracker = new LocationTracker(RuntimeEnvironment.getApplication());
		Harness.gpsFix(22.543099, 114.057868);

		Location location = tracker.getLocation();
		assertNotNull(location);
		assertEquals(22.543099, location.getLatitude(), 1E-9);
		assertEquals(114.057868, location.getLongitude(), 1E-9);

		// In coarse mode the polling thread reads the providers' fixes into latitude and longitude.
		tracker.coarseMode = true;
		tracker.restart();
		Harness.waitFor(() -> tracker.getLatitude() != 0.0);
		assertEquals(22.543099, tracker.getLatitude(), 1E-9);
		assertEquals(114.057868, tracker.getLongitude(), 1E-9);
		tracker.stop();
	}
}
