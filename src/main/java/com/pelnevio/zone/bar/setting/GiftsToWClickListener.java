/*
 * Click dispatcher for the gift sending screen: back finishes, the message field opens the message
 * picker and the send button calls sendGift.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;

final class GiftsToWClickListener implements View.OnClickListener {
   final GiftsToWActivity activity;

   GiftsToWClickListener(GiftsToWActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.btitle_view_back:
         this.activity.finish();
         break;
      case R.id.gift_selectMsg_txt:
         Intent intent = new Intent(this.activity.baseContext, GiftsSpeakActivity.class);
         // Request code 102 matches the result code the picker returns with the chosen text.
         this.activity.startActivityForResult(intent, 102);
         break;
      case R.id.gifts_btn:
         GiftsToWActivity.sendGift(this.activity);
      }

   }
}
