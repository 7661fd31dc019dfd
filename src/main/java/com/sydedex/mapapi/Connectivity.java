package com.sydedex.mapapi;

/**
 * Process-wide map state: whether a map activity is alive (RepeatTask animations run only then),
 * and the size of the map view in pixels.
 */
class Connectivity {
	private static boolean active = false;
	private static int width = 0;
	private static int height = 0;

	static void setActive(boolean isActive) {
		active = isActive;
	}

	static boolean isConnected() {
		return active;
	}

	static void setWidth(int w) {
		width = w;
	}

	static void setHeight(int h) {
		height = h;
	}

	static int getWidth() {
		return width;
	}

	static int getHeight() {
		return height;
	}
}
