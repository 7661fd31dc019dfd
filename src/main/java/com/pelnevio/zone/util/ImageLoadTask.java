package com.pelnevio.zone.util;

import com.pelnevio.zone.net.ImageCache;

final class ImageLoadTask implements Runnable {
	final ImageHandler imageHolder;

	ImageLoadTask(ImageHandler imageHolder) {
		this.imageHolder = imageHolder;
	}

	/**
	 * imageUrl wins over imagePath. Exceptions are swallowed so a message is always sent; a bitmap
	 * left from an earlier load still gives 99.
	 */
	public final void run() {
		try {
			if (imageHolder.activity.imageUrl != null
					&& !"".equals(imageHolder.activity.imageUrl)) {
				imageHolder.activity.bitmap = imageHolder.activity
						.loadBitmap(imageHolder.activity.imageUrl,
								false);
			} else if (imageHolder.activity.imagePath != null
					&& !"".equals(imageHolder.activity.imagePath)) {
				imageHolder.activity.bitmap = ImageCache
						.decodeBitmapRgb565(imageHolder.activity.imagePath);
			}
		} catch (Exception e) {
		}
		// 99: bitmap loaded, 88: no bitmap
		if (imageHolder.activity.bitmap != null) {
			imageHolder.activity
					.sendMsg(99);
		} else {
			imageHolder.activity.sendMsg(88);
		}
	}
}
