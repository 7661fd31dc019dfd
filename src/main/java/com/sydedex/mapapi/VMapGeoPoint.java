package com.sydedex.mapapi;

/**
 * A point in map pixels: x grows east, y grows south.
 */
public class VMapGeoPoint {
	public int x;
	public int y;

	public VMapGeoPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
