/*
 * Builds a static map on the first getInstance call. Each name in the gifs string array is wrapped
 * in square brackets and mapped to its drawable resource id, and a shared gif size is computed
 * from screen density. The lookups are static and read that map, so they only find entries after
 * getInstance has run once.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pelnevio.zone.bar.R;

import java.util.HashMap;

public final class GifRegistry {

	private static HashMap idByName = new HashMap();

	public static int gifSize;

	private static GifRegistry instance;

	public static synchronized GifRegistry getInstance(Context context) {
		if (instance == null) {

			instance = new GifRegistry();
			String pkg = context.getPackageName();
			Resources res = context.getResources();
			String[] gifs = res.getStringArray(R.array.gifs);

			if ((gifs != null) && (idByName.size() == 0)) {
				int len = gifs.length;
				for (int i = 0; i < len; i++) {
					// getIdentifier returns 0 for a name with no matching drawable, and that 0 is
					// stored like any other id.
					int id = res.getIdentifier(gifs[i].toString(), "drawable",
						pkg);
					idByName.put("[" + gifs[i] + "]", id);
				}
			}

			if (gifSize == 0) {
				DisplayMetrics dm = res.getDisplayMetrics();
				// Worked example: densityDpi 320 gives 40 * 320 / 240 = 53.33, truncated to 53.
				gifSize = (int) (40 * dm.densityDpi / 240F);
			}

		}
		return instance;
	}

	public static boolean isGif(String name) {
		return idByName.containsKey(name);
	}

	public static Integer getGifId(String name) {
		Integer gifId = (Integer) idByName.get(name);
		return gifId;
	}

}
