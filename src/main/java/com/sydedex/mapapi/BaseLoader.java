package com.sydedex.mapapi;

import android.content.Context;

/**
 * One of the map's modules (MapViewHolder.MapServices.modules). The map's RefreshScheduler runs
 * their lifecycle: start when the map is built, pause and resume with the activity, refresh every
 * 60 s, release when the activity is destroyed; MapView.closeMapview stops them. Each step does
 * nothing unless a module needs it.
 */
abstract class BaseLoader {
	MapViewHolder mapHolder;
	Context context;
	/**
	 * How many times refresh() has run.
	 */
	int tickCount = 0;

	BaseLoader(MapViewHolder mapHolder, Context context) {
		this.mapHolder = mapHolder;
		this.context = context;
	}

	public void start() {
		onStart();
	}

	public void onStart() {
	}

	public void stop() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void activate() {
	}

	public void release() {
		stop();
	}

	public void refresh() {
		tickCount++;
	}

	public void clearCaches() {
	}
}
