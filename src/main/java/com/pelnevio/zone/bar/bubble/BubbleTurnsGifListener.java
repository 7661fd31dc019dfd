/*
 * Inserts a tapped GIF from the face panel into the forward or reply edit text of the owning
 * activity.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class BubbleTurnsGifListener implements GifClickListener {
  BubbleTurnsGifListener(BubbleTurnsOrReplyActivity activity) {
    this.activity = activity;
  }

  private final BubbleTurnsOrReplyActivity activity;

  public void onGifClick(GifItem gif) {
    this.activity.bubbleEditText.insertGif(gif);
  }
}
