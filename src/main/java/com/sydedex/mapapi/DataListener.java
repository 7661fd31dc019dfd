package com.sydedex.mapapi;

/**
 * Told by the map's LayoutManager whenever the view's size, the centre or the zoom level changed.
 */
interface DataListener {
	void refresh(boolean resized, boolean moved);
}
