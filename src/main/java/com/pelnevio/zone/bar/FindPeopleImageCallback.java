package com.pelnevio.zone.bar;

import android.graphics.Bitmap;

import com.pelnevio.zone.view.ImageLoadListener;

/**
 * Sets a recommended person's head image, or the default icon for the sex when loading fails.
 */
final class FindPeopleImageCallback implements ImageLoadListener {

    /**
     * The holder and user are read from the adapter when the callback fires.
     */
    final InfoGuideTwoActivity.FindPeopleAdapter adapter;

    FindPeopleImageCallback(final InfoGuideTwoActivity.FindPeopleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadSuccess(final Bitmap image) {
        this.adapter.holder.asyncImageView.setImageBitmap(image);
    }

    @Override
    public final void onLoadStart() {
    }

    /**
     * On failure the background, not the image, is set to the default icon for the user's sex.
     */
    @Override
    public final void onLoadFailed() {
        adapter.holder.asyncImageView.setBackgroundResource(InfoGuideTwoActivity.FindPeopleAdapter.getDefaultPeopleIcon(adapter.user.getSex()));
    }

}
