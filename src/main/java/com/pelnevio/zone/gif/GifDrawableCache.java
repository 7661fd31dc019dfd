/*
 * Hands out one animated drawable per raw gif resource id from a single shared instance. Entries
 * are held through weak references. A drawable that is still alive is stopped and reused; one that
 * has been collected is read again from the raw resource and stored under the same id.
 */
package com.pelnevio.zone.gif;

import android.content.res.Resources;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class GifDrawableCache {

	private HashMap drawableCache = new HashMap();

	private static final GifDrawableCache instance = new GifDrawableCache();

	public static synchronized GifDrawableCache getInstance() {
		return instance;
	}

	public final GifAnimationDrawable getDrawable(Resources r, int gifId,
												  int gifSize) {
		GifAnimationDrawable animation;
		if (drawableCache.containsKey(gifId)) {
			WeakReference ref = (WeakReference) drawableCache.get(gifId);
			if ((animation = (GifAnimationDrawable) ref.get()) != null) {
				animation.stop();
				return animation;
			}
		}

		InputStream is = r.openRawResource(gifId);
		animation = new GifAnimationDrawable(r, is, gifId);
		if (gifSize != 0) {
			// A size of zero leaves the bounds unset; otherwise the drawable is made square, so 80
			// gives bounds 0,0,80,80.
			animation.setBounds(0, 0, gifSize, gifSize);
		}

		drawableCache.put(gifId, new WeakReference(animation));

		return animation;
	}
}
