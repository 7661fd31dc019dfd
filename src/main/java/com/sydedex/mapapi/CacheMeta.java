package com.sydedex.mapapi;

import java.io.Serializable;

/**
 * When StoreManager's items were last replaced, how long they stay fresh, and whether they may be
 * used (status above 0).
 */
class CacheMeta implements Serializable {
	/**
	 * Seconds, on the clock of now().
	 */
	long updateTime;
	/**
	 * Minutes.
	 */
	long refreshInterval;
	int status;

	/**
	 * The time base of the map's caches, in seconds.
	 */
	static long now() {
		return System.currentTimeMillis() / 1000L;
	}
}
