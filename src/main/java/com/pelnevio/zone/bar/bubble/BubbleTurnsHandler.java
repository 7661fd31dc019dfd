/*
 * Applies forward and reply outcomes on this handler's thread. Code 2 shows the error text. Code 1
 * shows a score toast for a forward. Code 3 shows a score toast, raises the source bubble's
 * comment count by one and returns the updated bean to the caller. Any other code falls straight
 * through to the shared tail.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

final class BubbleTurnsHandler extends Handler {
  BubbleTurnsHandler(BubbleTurnsOrReplyActivity activity) {
    this.activity = activity;
  }

  private final BubbleTurnsOrReplyActivity activity;

  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 2:
      GToast.showTextToast(this.activity.baseContext, msg.obj.toString());
      break;

    case 1:
      // arg1 is formatted into the toast text, and a value of 0 shows no toast at all.
      if (msg.arg1 != 0) {
        GToast.showTextToast(
            this.activity.baseContext,
            activity.baseContext.getString(R.string.str_turn_bubble,
                msg.arg1));
      }
      this.activity.finish();
      break;

    case 3:
      if (msg.arg1 != 0) {
        GToast.showTextToast(
            this.activity.baseContext,
            activity.baseContext.getString(R.string.str_reply_bubble,
                msg.arg1));
      }
      // An empty count is taken as 0, so no comments becomes "1" and "5" becomes "6". A
      // non-numeric count makes Integer.valueOf throw NumberFormatException.
      int comments = 0;
      if (!StringUtil.isEmpty(this.activity.sourceBean.getComments())) {
        comments = Integer.valueOf(this.activity.sourceBean.getComments());
      }
      comments = comments + 1;

      this.activity.sourceBean.setComments(String.valueOf(comments));

      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putSerializable("bubble_bean", this.activity.sourceBean);
      intent.putExtras(bundle);
      // -1 is Activity.RESULT_OK. The caller reads the updated bean back under the key
      // "bubble_bean".
      this.activity.setResult(-1, intent);
      this.activity.finish();
      break;
    }
    // This tail runs after every message, including unmatched codes. It restores the send button
    // and finishes the activity, except after an error message so the user can retry.
    this.activity.progressBar.setVisibility(View.GONE);
    this.activity.sendButton.setVisibility(View.VISIBLE);
    if (msg.what != 2) {
      this.activity.finish();
    }
  }
}
