/*
 * Bridges the publish callback to the write activity. On success it stores the bubble on the
 * activity, passes it to saveLocalBubble and sends code 2 with the score as both object and arg.
 * On failure it sends code 1 with the server text or a localized default.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.util.StringUtil;

final class BubbleWriteResultListener implements BubbleWriteCallback {
  BubbleWriteResultListener(BubbleWriteActivity activity) {
    this.activity = activity;
  }

  private final BubbleWriteActivity activity;

  public final void onWriteResult(BubbleBean bubble, boolean success,
      String msg, int score) {
    if (success) {
      this.activity.bubble = bubble;
      BubbleWriteActivity.saveLocalBubble(this.activity, bubble);
      this.activity.sendMsg(2, Integer.valueOf(score), score);
    } else {
      this.activity.sendMsg(
          1,
          StringUtil.isEmpty(msg) ? activity.baseContext.getString(R.string.bunnble_write_faiual)
              : msg);
    }
  }
}
