package com.sydedex.mapapi;

import android.content.Context;

/**
 * Stand-in (stubs/) for the map SDK's module for the SDK maker's cache management, a service
 * that can't be had. This stand-in only takes its slot in MapViewHolder.MapServices.modules and
 * runs BaseLoader's lifecycle.
 */
class CacheModule extends BaseLoader {
	CacheModule(MapViewHolder holder, Context context) {
		super(holder, context);
	}
}
