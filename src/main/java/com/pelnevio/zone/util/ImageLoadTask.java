package com.pelnevio.zone.util;

import com.pelnevio.zone.net.ImageCache;

final class ImageLoadTask implements Runnable {
	final ImageHandler imageHolder;

	ImageLoadTask(ImageHandler imageHolder) {
		this.imageHolder = imageHolder;
	}

	/**
	 * bigUrl wins over filePath. Exceptions are swallowed so a message is always sent; a bitmap
	 * left from an earlier load still gives 99.
	 */
	public final void run() {
		try {
			if (imageHolder.activity.bigUrl != null
					&& !"".equals(imageHolder.activity.bigUrl)) {
				imageHolder.activity.largeBitmap = imageHolder.activity
						.loadBitmap(imageHolder.activity.bigUrl,
								false);
			} else if (imageHolder.activity.filePath != null
					&& !"".equals(imageHolder.activity.filePath)) {
				imageHolder.activity.largeBitmap = ImageCache
						.decodeBitmapRgb565(imageHolder.activity.filePath);
			}
		} catch (Exception e) {
		}
		// 99: bitmap loaded, 88: no bitmap
		if (imageHolder.activity.largeBitmap != null) {
			imageHolder.activity
					.sendMsg(99);
		} else {
			imageHolder.activity.sendMsg(88);
		}
	}
}
