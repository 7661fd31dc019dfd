/*
 * Holds one gallery cell's image and progress views, stored as the cell's tag so they can be
 * reused.
 */
package com.pelnevio.zone.view;

import android.widget.ProgressBar;

final class PhotoViewHolder {
    public AsyncImageView image;
    public ProgressBar progressBar;
    final PhotoGallery gallery;
    PhotoViewHolder(PhotoGallery photoGallery){
        gallery=photoGallery;
    }
}
