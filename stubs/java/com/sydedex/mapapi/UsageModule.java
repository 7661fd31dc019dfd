package com.sydedex.mapapi;

import android.content.Context;

/**
 * Stand-in (stubs/) for the map SDK's module for usage statistics for the SDK's maker, a service
 * that can't be had. This stand-in only takes its slot in MapViewHolder.MapServices.modules and
 * runs BaseLoader's lifecycle.
 */
class UsageModule extends BaseLoader {
	UsageModule(MapViewHolder holder, Context context) {
		super(holder, context);
	}
}
