/*
 * Inserts a tapped GIF from the face panel into the write activity's bubble edit text.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class BubbleWriteGifListener implements GifClickListener {
  BubbleWriteGifListener(BubbleWriteActivity activity) {
    this.activity = activity;
  }

  private final BubbleWriteActivity activity;

  public void onGifClick(GifItem gif) {
    this.activity.bubbleEditText.insertGif(gif);
  }
}
