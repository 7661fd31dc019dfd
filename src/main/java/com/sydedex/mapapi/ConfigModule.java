package com.sydedex.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's module for the SDK's configuration from its maker's servers, a
 * service that can't be had. It only takes its slot in
 * MapViewHolder.MapServices.modules and runs BaseLoader's lifecycle.
 */
class ConfigModule extends BaseLoader {
	ConfigModule(MapViewHolder holder, Context context, String apiKey) {
		super(holder, context);
	}
}
