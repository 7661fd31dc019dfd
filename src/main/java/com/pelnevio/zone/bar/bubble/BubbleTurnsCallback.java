/*
 * Receives the outcome of a forward or a reply request, each reported with the resulting bean, a
 * success flag, the server message and the score.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;

public abstract interface BubbleTurnsCallback {
  public abstract void onBubbleResult(BubbleBean bubble,
      boolean success, String msg, int score);

  public abstract void onReplyResult(BubbleReplyBean reply,
      boolean success, String msg, int score);
}
