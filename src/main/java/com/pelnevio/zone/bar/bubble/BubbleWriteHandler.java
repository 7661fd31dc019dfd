/*
 * Applies publish outcomes on this handler's thread. Code 1 carries failure text, shows it unless
 * empty, and allows another send. Code 2 marks success: it passes the local image path and the
 * bubble's image URL to moveToShareDir, starts the share task for each checked target, shows the
 * score toast and finishes with RESULT_OK. Afterwards the keyboard is hidden, the send button
 * shown and the progress bar hidden.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

final class BubbleWriteHandler extends Handler {
  BubbleWriteHandler(BubbleWriteActivity activity) {
    this.activity = activity;
  }

  private final BubbleWriteActivity activity;

  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      if (msg.obj == null) {
        // A null obj returns before the tail, so publishing, the send button and the progress bar
        // all stay as they were.
        return;
      }
      String message = msg.obj.toString();
      if (!"".equals(message)) {
        GToast.showTextToast(this.activity, message);
      }
      this.activity.publishing = false;
      break;

    case 2:
      this.activity.publishing = false;

      if (!TextUtils.isEmpty(this.activity.imagePath)
          && (this.activity.bubble != null)) {
        StorageUtils.moveToShareDir(this.activity.imagePath,
            this.activity.bubble.getImgUrl());
      }
      // The Sina task also needs the accessToken that the check box built. The Tencent task loads
      // its own credentials, so it only needs a bubble.
      if ((this.activity.sinaCheckBox.isChecked())
          && (this.activity.accessToken != null)) {
        new SinaShareTask(this.activity, this.activity.bubble)
            .execute(new Void[0]);
      }

      if ((this.activity.qqCheckBox.isChecked())
          && (this.activity.bubble != null)) {
        new TencentShareTask(this.activity, this.activity.bubble)
            .execute(new Void[0]);
      }

      if (msg.arg1 != 0) {
        GToast.showTextToast(
            this.activity,
            activity.baseContext.getString(R.string.str_write_bubble,
                msg.arg1));
      }

      this.activity.imagePath = "";
      this.activity.setResult(-1);
      this.activity.finish();
      break;
    }
    this.activity.hideSoft();
    this.activity.sendButton.setVisibility(View.VISIBLE);
    this.activity.progressBar.setVisibility(View.GONE);
  }
}
