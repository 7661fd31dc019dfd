package com.pelnevio.zone.bar.setting;

import android.graphics.Bitmap;

import com.pelnevio.zone.datamodel.PhotoBean;

import java.io.IOException;

/**
 * Loads the thumbnail of every photo in the grid into the image cache, then redraws the grid, which
 * shows cached thumbnails only. Started after each page that reaches the grid.
 */
final class PhotoGridReloadTask implements Runnable {
	final PhotoGridActivity activity;

	PhotoGridReloadTask(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void run() {
		if (activity.beanList == null) {
			return;
		}
		boolean loaded = false;
		for (int i = 0; i < activity.beanList.size(); i++) {
			PhotoBean bean = (PhotoBean) activity.beanList.get(i);
			// One failed thumbnail is skipped without stopping the rest.
			try {
				Bitmap bitmap = activity.loadBitmap(bean.getSmallPhotoUrl());
				if (bitmap != null) {
					loaded = true;
				}
			} catch (IOException e) {
			}
		}
		if (loaded) {
			activity.changeUi();
		}
	}
}
