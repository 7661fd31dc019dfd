/*
 * Receives the outcome of publishing a bubble: the created bubble, a success flag, the server
 * message and the score.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.datamodel.BubbleBean;

public abstract interface BubbleWriteCallback {
  public abstract void onWriteResult(BubbleBean bubble, boolean success,
      String msg, int score);
}
