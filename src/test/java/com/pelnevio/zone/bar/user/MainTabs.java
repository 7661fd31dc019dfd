package com.pelnevio.zone.bar.user;

import android.location.Location;

import com.pelnevio.zone.bar.BarMainActivity;

import org.robolectric.util.ReflectionHelpers;

/** Not a test: the part of the main tabs that the tested screens rely on. */
public final class MainTabs {

	private MainTabs() {
	}

	/** The fix the main tabs hold: BarMainActivity.waitForLocation gives it at once. */
	public static void locateAt(double latitude, double longitude) {
		Location fix = new Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		ReflectionHelpers.setStaticField(BarMainActivity.class, "lastLocation", fix);
	}
}
