/*
 * Click handler that finishes the gift message picker screen regardless of which view was clicked.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

final class GiftsSpeakBackListener implements View.OnClickListener {
   final GiftsSpeakActivity activity;

   GiftsSpeakBackListener(GiftsSpeakActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.finish();
   }
}
