package com.sydedex.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's module for the vector map's data from the SDK maker's servers, used
 * only in map-level mode, a service that can't be had. It only takes its slot in
 * MapViewHolder.MapServices.modules and runs BaseLoader's lifecycle.
 */
class OnlineModule extends BaseLoader {
	OnlineModule(MapViewHolder holder, Context context) {
		super(holder, context);
	}
}
