/*
 * Runs on the tracker's own thread, polling the tracker's location source once a second. It stops
 * when it gets a fix, after four failures, or when the tracker is stopped, and writes the result
 * into fields it shares with the tracker.
 */
package com.pelnevio.common;

import android.util.Log;

final class LocationPollTask implements Runnable {

	final LocationTracker tracker;

	LocationPollTask(LocationTracker locationtracker) {
		tracker = locationtracker;
	}

	@Override
	public final void run() {
		do {
			if (tracker.stopped || tracker.attempts >= 4)
				break;
			// In coarse mode the first three passes read the providers' last fixes; once three
			// have failed with no stored location, the fourth tries a cell or Wi-Fi lookup
			// instead.
			if (!tracker.coarseMode)
				tracker.location = tracker.source.getBestLocation();
			else if (tracker.attempts < 3 || tracker.location != null)
				tracker.location = tracker.source.getProviderLocation();
			else
				tracker.location = tracker.source.getBestLocation();
			if (tracker.location == null) {
				tracker.attempts++;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException interruptedexception) {
					Log.e("stop MT error", "stop the GPS m_thread error!");
				}
			} else {
				tracker.latitude = tracker.location.getLatitude();
				tracker.longitude = tracker.location.getLongitude();
				break;
			}
		} while (true);
	}
}
