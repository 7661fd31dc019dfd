/*
 * Handler for the gift message picker whose handleMessage reads the message code but takes no
 * action on it.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

final class GiftsSpeakHandler extends Handler {
   final GiftsSpeakActivity activity;

   GiftsSpeakHandler(GiftsSpeakActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      int what = msg.what;
   }
}
