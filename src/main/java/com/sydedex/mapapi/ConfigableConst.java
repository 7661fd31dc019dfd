package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * The map SDK's settings and images. a(Context) reads the screen's density class into d; a(int)
 * gives the image of an ENUM_ID, read from the application's drawable of the same name and kept
 * until a() releases them.
 */
class ConfigableConst {
	enum ENUM_ID {
		ewatermark
	}

	/**
	 * Screen density class: 2 above medium density, 1 below it, 0 medium.
	 */
	static int densityClass = 0;
	/**
	 * LayoutManager stores a new centre only while this is set.
	 */
	static boolean storeCenterEnabled = true;
	/**
	 * MapController.scrollBy moves the map only while this is set.
	 */
	static boolean enablePanAnimation = true;
	/**
	 * Bytes per record of the tile index file, padding included.
	 */
	static int indexRecordLength = 48;
	/**
	 * TileFileCache stores no more tiles than this.
	 */
	static int maxTileCount = 4000;

	private static Context context = null;
	private static Bitmap[] images = new Bitmap[ENUM_ID.values().length];

	static void init(Context ctx) {
		context = ctx.getApplicationContext();
		int dpi = ctx.getResources().getDisplayMetrics().densityDpi;
		if (dpi > DisplayMetrics.DENSITY_MEDIUM) {
			densityClass = 2;
		} else if (dpi < DisplayMetrics.DENSITY_MEDIUM) {
			densityClass = 1;
		} else {
			densityClass = 0;
		}
	}

	/**
	 * Null when the application has no drawable of that name.
	 */
	static Bitmap getImage(int id) {
		if (images[id] == null && context != null) {
			int resId = context.getResources().getIdentifier(ENUM_ID.values()[id].name(),
					"drawable", context.getPackageName());
			if (resId != 0) {
				images[id] = ResUtil.decodeBitmapRealSize(context, resId);
			}
		}
		return images[id];
	}

	/**
	 * Recycles the images; the next getImage(int) reads them again.
	 */
	static void releaseImages() {
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null) {
				images[i].recycle();
				images[i] = null;
			}
		}
	}
}
