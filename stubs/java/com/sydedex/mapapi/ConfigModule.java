package com.sydedex.mapapi;

import android.content.Context;

/**
 * Stand-in (stubs/) for the map SDK's module for the SDK's configuration from its maker's
 * servers, a service that can't be had. This stand-in only takes its slot in
 * MapViewHolder.MapServices.modules and runs BaseLoader's lifecycle.
 */
class ConfigModule extends BaseLoader {
	ConfigModule(MapViewHolder holder, Context context, String apiKey) {
		super(holder, context);
	}
}
