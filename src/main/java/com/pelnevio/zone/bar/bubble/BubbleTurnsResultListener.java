/*
 * Turns forward and reply callbacks into activity messages. On success it sends code 1 or 3 with
 * the message and the score. On failure it sends code 2 or 4 with the message only. An empty
 * server message is replaced by the matching localized default string. A forwarded bubble is
 * handed to saveTurnsBubble only on success.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.util.StringUtil;

final class BubbleTurnsResultListener implements BubbleTurnsCallback {
  BubbleTurnsResultListener(BubbleTurnsOrReplyActivity activity) {
    this.activity = activity;
  }

  private final BubbleTurnsOrReplyActivity activity;

  public final void onBubbleResult(BubbleBean bean, boolean success,
      String msg, int score) {
    if (success) {
      this.activity.saveTurnsBubble(bean);
      this.activity
          .sendMsg(
              1,
              StringUtil.isEmpty(msg) ? activity.baseContext
                  .getString(R.string.bunnble_turns_success) : msg, score);
    } else {
      this.activity
          .sendMsg(2, StringUtil.isEmpty(msg) ? activity.baseContext
              .getString(R.string.bunnble_turns_faiual) : msg);
    }
  }

  public final void onReplyResult(BubbleReplyBean reply, boolean success,
      String msg, int score) {
    // saveReply runs before the success check, so on failure it receives the null reply.
    this.activity.saveReply(reply);
    if (success) {
      this.activity
          .sendMsg(
              3,
              StringUtil.isEmpty(msg) ? activity.baseContext
                  .getString(R.string.bunnble_reply_success) : msg, score);
    } else {
      this.activity
          .sendMsg(4, StringUtil.isEmpty(msg) ? activity.baseContext
              .getString(R.string.bunnble_reply_faiual) : msg);
    }
  }
}
