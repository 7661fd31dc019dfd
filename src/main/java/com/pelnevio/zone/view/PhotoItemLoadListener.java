/*
 * Per-item load listener that drives a gallery cell's progress bar: visible while loading and
 * hidden afterwards. The cell then shows either the loaded bitmap or the load_big_fail drawable.
 */
package com.pelnevio.zone.view;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnevio.zone.bar.R;

final class PhotoItemLoadListener implements ImageLoadListener {

    final PhotoGalleryAdapter adapter;
    private final PhotoViewHolder holder;

    PhotoItemLoadListener(PhotoGalleryAdapter photoGalleryAdapter, PhotoViewHolder holder) {
        this.adapter=photoGalleryAdapter;
        this.holder = holder;
    }

    @Override
    public final void onLoadStart() {
        holder.progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public final void onLoadSuccess(final Bitmap mBitmap) {
        holder.progressBar.setVisibility(View.GONE);
        holder.image.setImageBitmap(mBitmap);
    }

    @Override
    public final void onLoadFailed() {
        holder.progressBar.setVisibility(View.GONE);
        // A failure still replaces whatever image the recycled cell held before.
        holder.image.setImageResource(R.drawable.load_big_fail);
    }
}
