/*
 * Loads an AsyncImageView's url in the background through ImageCache and reports through the
 * view's ImageLoadListener. It signals start before the work, then success with the bitmap, or
 * failure when none was loaded.
 */
package com.pelnevio.zone.view;

import android.os.AsyncTask;

import com.pelnevio.zone.net.ImageCache;

final class ImageLoadAsyncTask extends AsyncTask<Object, Void, Object> {

    final AsyncImageView imageView;

    ImageLoadAsyncTask(AsyncImageView iv) {
        imageView = iv;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ImageCache.getInstance();
        // The result is stored in the view's bitmap field rather than returned as the task result,
        // so onPostExecute reads it from there.
        imageView.bitmap = ImageCache.loadBitmap(imageView.url, imageView.getContext(),
                imageView.cacheMem);
        return null;
    }

    /**
     * 这个方法在UI线程中执行，可以更新UI
     */
    @Override
    protected final void onPostExecute(Object result) {
        if (imageView.bitmap == null) {
            // 加载失败，通知监听器
            if (imageView.loadListener != null) {
                imageView.loadListener.onLoadFailed();
            }
            return;
        }
        if (imageView.loadListener != null) {
            imageView.loadListener.onLoadSuccess(imageView.bitmap);
        }
    }

    @Override
    protected final void onPreExecute() {
        // Without a listener the default ImageViewLoadListener is installed, so a loaded bitmap is
        // still shown on the view.
        if (null == imageView.loadListener) {
            imageView.loadListener = new ImageViewLoadListener( imageView );
        }
        if (imageView.loadListener != null) {
            imageView.loadListener.onLoadStart();
        }
    }

}
