package com.sydedex.mapapi;

import android.content.Context;

/**
 * Stand-in (stubs/) for the map SDK's module for the vector map's data from the SDK maker's
 * servers, used only in map-level mode, a service that can't be had. This stand-in only takes
 * its slot in MapViewHolder.MapServices.modules and runs BaseLoader's lifecycle.
 */
class OnlineModule extends BaseLoader {
	OnlineModule(MapViewHolder holder, Context context) {
		super(holder, context);
	}
}
