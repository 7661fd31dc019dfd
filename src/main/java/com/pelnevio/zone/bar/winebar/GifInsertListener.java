/*
 * Receives a GIF picked from the GIF panel and inserts it into the activity's message field,
 * gifEditText, through insertGif.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class GifInsertListener implements GifClickListener {

    final WinebarIndexActivity activity;

    GifInsertListener(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // com.pelnevio.zone.gif.GifClickListener
    public final void onGifClick(GifItem gifItem) {
        this.activity.gifEditText.insertGif(gifItem);
    }
}
