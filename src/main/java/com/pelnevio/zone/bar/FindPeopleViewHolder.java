/*
 * Groups the views of one recommended person's row with its owning activity; the image callback
 * draws into asyncImageView.
 */
package com.pelnevio.zone.bar;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.view.AsyncImageView;

/**
 * Views of one recommended person's list item.
 */
final class FindPeopleViewHolder {

    /**
     * The three view fields are public and start null until set from outside.
     */
    public AsyncImageView asyncImageView = null;
    public ImageView imageView = null;
    public TextView textView = null;

    final InfoGuideTwoActivity activity;

    FindPeopleViewHolder(final InfoGuideTwoActivity guideTwoActivity) {
        this.activity = guideTwoActivity;
    }

}
