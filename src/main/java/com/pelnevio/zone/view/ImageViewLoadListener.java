/*
 * Default ImageLoadListener that ImageLoadAsyncTask installs when a view has none. It only sets
 * the loaded bitmap on the view, and does nothing on start or failure.
 */
package com.pelnevio.zone.view;

import android.graphics.Bitmap;

/**
 * 默认的加载监听，加载成功时把图片设置到 AsyncImageView 上。
 *
 */
public class ImageViewLoadListener implements ImageLoadListener {

    final AsyncImageView imageView;

    public ImageViewLoadListener(AsyncImageView iv) {
        this.imageView = iv;
    }

    @Override
    public final void onLoadStart() {

    }

    @Override
    public final void onLoadSuccess(final Bitmap mBitmap) {
        imageView.setImageBitmap (mBitmap);
    }

    @Override
    public void onLoadFailed() {
    }
}
