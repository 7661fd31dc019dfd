package com.sydedex.mapapi;

/**
 * Told each position of a moving point, then the end of the move.
 */
interface AnimationCallback {
	void recenterTo(GeoPoint center);

	void onAnimationDone();
}
