/*
 * Forwards gallery selections to PhotoGallery's loadImageListener as an index into images. It
 * undoes PhotoGalleryAdapter's endless-loop position with modulo.
 */
package com.pelnevio.zone.view;

import android.view.View;
import android.widget.AdapterView;

final class PhotoGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final PhotoGallery gallery;

    PhotoGalleryItemSelectedListener(PhotoGallery photoGallery) {
        gallery=photoGallery;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // With 4 images, selected position 9 reports page 9 % 4 = 1.
        final int current = pos % gallery.images.size();

        if (gallery.loadImageListener != null) {
            OnPageSelectedListener listener = gallery.loadImageListener;
            gallery.images.get(current);
            listener.onPageSelected(current);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
