package com.sydedex.mapapi;

/**
 * A tile server other than the map server: the whole URL of each tile.
 */
interface TileSource {
	String getMapTileUrl(int zoom, int x, int y);

	String getTrafficTileUrl(int zoom, int x, int y);
}
