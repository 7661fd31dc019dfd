/*
 * Starts a background poll for one position as soon as it is built, running the poll task on a new
 * thread that writes into this object's package-visible fields. Callers read the result through
 * the getters and must call stop to release the shared source's count.
 */
package com.pelnevio.common;

import android.content.Context;
import android.location.Location;

public final class LocationTracker {
	private final int pollIntervalMs = 1000;
	LocationSource source = null;
	private Context context;
	private Thread thread = null;
	/**
	 * Failed polls so far, from 0 to 4; getState returns it, and reaching 4 ends the poll loop.
	 */
	int attempts = 0;
	boolean stopped = false;
	double latitude = 0.0;
	double longitude = 0.0;
	Location location = null;
	boolean coarseMode = false;
	private Runnable task = new LocationPollTask(this);

	public LocationTracker(Context ct) {
		this.context = ct;
		this.source = LocationSource.getInstance(context);
		this.source.startUpdates();
		this.thread = new Thread(task);
		this.thread.start();
	}

	public final void restart() {
		if (source == null)
			source = LocationSource.getInstance(context);
		if (task == null)
			task = new LocationPollTask(this);
		source.startUpdates();
		if (thread != null) {
			// Sets both exit conditions the poll loop checks and interrupts its sleep, then a new
			// thread starts with the counters reset.
			attempts = 4;
			stopped = true;
			thread.interrupt();
			thread = null;
		}
		thread = new Thread(task);
		attempts = 0;
		stopped = false;
		thread.start();
	}

	public final int getState() {
		return attempts;
	}

	public final void clearCoarseMode() {
		coarseMode = false;
	}

	/**
	 * Falls back to the source's last provider fix and keeps it; in coarse mode a stored fix keeps
	 * the poll loop on provider reads.
	 */
	public final Location getLocation() {
		if (location == null && source != null)
			location = source.getProviderLocation();
		return location;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void stop() {
		if (thread != null) {
			try {
				thread.interrupt();
			} catch (Exception e) {
			}
		}
		// With task and source cleared, a later restart gets the instance again, which raises its
		// count again.
		task = null;
		stopped = true;
		if (this.source != null)
			this.source.stopUpdates();
		this.source = null;
	}
}
