package com.sydedex.mapapi;

import android.content.Context;

/**
 * A module that keeps its state in files: loaded when the map starts or comes back, saved when it
 * pauses or is released. Its request runs as a ProxyTask, with this store building the request
 * and taking the result.
 */
abstract class BaseStore extends BaseLoader implements TaskHandler {

	BaseStore(MapViewHolder mapHolder, Context context) {
		super(mapHolder, context);
	}

	public abstract void save();

	public abstract void load();

	@Override
	public void onStart() {
		load();
	}

	@Override
	public void resume() {
		load();
	}

	@Override
	public void pause() {
		save();
	}

	@Override
	public void release() {
		save();
	}

	/**
	 * A new task for each request, sent through the map's proxy with the map's platform name and
	 * device id.
	 */
	ProxyTask getRequestTask() {
		MapViewHolder.MapServices services = mapHolder.dataHelper;
		return new ProxyTask(this, services.getProxy(), services.getPlatformName(),
				services.getApiKey(), services.getDeviceId());
	}
}
