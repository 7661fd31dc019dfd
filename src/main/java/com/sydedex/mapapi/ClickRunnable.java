package com.sydedex.mapapi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The tile keys that were requested and have not loaded yet. The loader thread adds keys, the UI
 * thread removes the ones whose tiles arrived.
 */
class ClickRunnable {
	private final HashSet keys = new HashSet();

	/**
	 * Forgets the key of each tile in the list that holds a real image; placeholders stay
	 * requested.
	 */
	synchronized void removeLoaded(ArrayList tiles) {
		for (Iterator iterator = tiles.iterator(); iterator.hasNext();) {
			TileItem tile = (TileItem) iterator.next();
			if (tile.bitmap != null && !tile.isDefaultBitmap()) {
				keys.remove(tile.key);
			}
		}
	}

	synchronized void addRequested(List tileKeys) {
		keys.addAll(tileKeys);
	}

	synchronized boolean contains(TileKey key) {
		return keys.contains(key);
	}

	synchronized void clear() {
		keys.clear();
	}
}
