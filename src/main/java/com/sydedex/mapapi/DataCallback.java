package com.sydedex.mapapi;

/**
 * Told whether StoreManager holds items to pick from.
 */
interface DataCallback {
	void onAvailable();

	void onUnavailable();
}
