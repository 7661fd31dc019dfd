package com.pelnevio.common;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps the last fix that one location provider reported, until that provider is turned off.
 */
final class ProviderListener implements LocationListener {
	private final Location lastLocation;
	private volatile boolean valid = false;

	ProviderListener(String providerName) {
		lastLocation = new Location(providerName);
	}

	@Override
	public void onLocationChanged(Location location) {
		synchronized (lastLocation) {
			lastLocation.set(location);
		}
		valid = true;
	}

	@Override
	public void onProviderDisabled(String provider) {
		valid = false;
	}

	/**
	 * A copy of the last fix, or null when there is none.
	 */
	Location getLastLocation() {
		if (!valid) {
			return null;
		}
		synchronized (lastLocation) {
			return new Location(lastLocation);
		}
	}
}
