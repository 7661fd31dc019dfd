/*
 * Runnable that loads ShowImgActivity's large bitmap, from bigUrl when it is non-empty and
 * otherwise from filePath decoded as RGB_565. It then sends message 88 if no usable bitmap
 * resulted, or 99 if one did.
 */
package com.pelnevio.zone.view;

import com.pelnevio.zone.net.ImageCache;

/**
 * 位图加载任务
 *
 */
final class BitmapLoadTask implements Runnable {

    final ImageHandler handler;

    BitmapLoadTask(ImageHandler imageHandler) {
        handler = imageHandler;
    }

    @Override
    public final void run() {
        try {
            if (handler.activity.bigUrl != null && !"".equals(handler.activity.bigUrl)) {
                handler.activity.bigBitmap  = ShowImgActivity.loadBigBitmap(handler.activity, handler.activity.bigUrl);
            } else if (handler.activity.filePath != null && !"".equals(handler.activity.filePath)) {
            	handler.activity.bigBitmap = ImageCache.decodeBitmapRgb565(handler.activity.filePath);
            }
        } catch (Exception e) {
        }
        // Any exception above is swallowed, so this check alone decides the outcome: a bitmap left
        // null or recycled is reported as 88.
        if (handler.activity.bigBitmap == null || handler.activity.bigBitmap.isRecycled()) {
            handler.activity.sendMsg(88);
        } else {
            handler.activity.sendMsg(99);
        }
    }
}
