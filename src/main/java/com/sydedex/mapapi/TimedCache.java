package com.sydedex.mapapi;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tile bitmaps by key, each with the time (CacheMeta.now()) it was stored or last touched. trim()
 * drops what is older than maxAge and, above maxEntries, the oldest entries, but keeps at least
 * minEntries. With touchOnGet, reading an entry renews its time.
 */
class TimedCache {
	private final int maxEntries;
	private final int minEntries;
	private final long maxAge;
	private final boolean touchOnGet;
	private final HashMap bitmaps = new HashMap();
	private final HashMap times = new HashMap();

	/**
	 * No limit on the number of entries.
	 */
	TimedCache(long maxAge, boolean touchOnGet) {
		this(0, 0, maxAge, touchOnGet);
	}

	TimedCache(int maxEntries, int minEntries, long maxAge, boolean touchOnGet) {
		this.maxEntries = maxEntries;
		this.minEntries = minEntries;
		this.maxAge = maxAge;
		this.touchOnGet = touchOnGet;
	}

	synchronized void put(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
		touch(key);
	}

	synchronized Object get(String key) {
		Object bitmap = bitmaps.get(key);
		if (bitmap != null && touchOnGet) {
			touch(key);
		}
		return bitmap;
	}

	/**
	 * 0 for a key never stored or touched.
	 */
	synchronized long getTime(String key) {
		Long time = (Long) times.get(key);
		return time == null ? 0L : time.longValue();
	}

	/**
	 * Also records a key that holds no bitmap, so its age can be asked.
	 */
	synchronized void touch(String key) {
		times.put(key, Long.valueOf(CacheMeta.now()));
	}

	synchronized void trim() {
		long now = CacheMeta.now();
		while (times.size() > minEntries) {
			String oldest = null;
			long oldestTime = Long.MAX_VALUE;
			for (Iterator iterator = times.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				long time = ((Long) entry.getValue()).longValue();
				if (time < oldestTime) {
					oldestTime = time;
					oldest = (String) entry.getKey();
				}
			}
			boolean tooMany = maxEntries > 0 && times.size() > maxEntries;
			if (!tooMany && now - oldestTime <= maxAge) {
				break;
			}
			times.remove(oldest);
			bitmaps.remove(oldest);
		}
	}

	synchronized void clear() {
		bitmaps.clear();
		times.clear();
	}
}
