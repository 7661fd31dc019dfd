/*
 * Receives the outcome of adding a bar on the UI thread. Message 1 shows the success text and
 * message 2 shows the string in obj. Every message, including an unknown code, then finishes the
 * activity.
 */
package com.pelnevio.zone.bar.winebar;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class WinebarAddHandler extends Handler {
  final WinebarAddActivity addActivity;

  WinebarAddHandler(WinebarAddActivity addActivity) {
    this.addActivity = addActivity;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        GToast.showToast(this.addActivity.baseContext,
            R.string.winebar_add_success);
        break;
      case 2:
        GToast.showTextToast(this.addActivity.baseContext,
            message.obj.toString());
        break;
    }
    this.addActivity.finish();
  }
}
