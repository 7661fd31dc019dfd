/*
 * Main-thread handler for the gift sending screen. Code 99 shows the gift image or a default one;
 * 100 and 101 close the progress dialog and toast the send result, preferring the server message
 * over the built-in success or failure text.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnevio.zone.bar.R;

final class GiftsToWHandler extends Handler {
   final GiftsToWActivity activity;

   GiftsToWHandler(GiftsToWActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 99:
         if(this.activity.bitmap != null) {
            this.activity.picImage.setImageBitmap(this.activity.bitmap);
         } else {
            this.activity.picImage.setImageResource(R.drawable.default_gift);
         }
         break;
      case 100:
         if(this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
         }

         if(msg.obj != null && !"".equals(msg.obj.toString())) {
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity.baseContext, msg.obj.toString(), 0).show();
         } else {
            Toast.makeText(this.activity.baseContext, R.string.giftSuccess, 0).show();
         }

         // Only on success is the gift added to the list and the screen closed; after 101 the
         // screen stays open.
         GiftsToWActivity.addGiftToList(this.activity);
         this.activity.finish();
         break;
      case 101:
         if(this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
         }

         if(msg.obj != null && !"".equals(msg.obj.toString())) {
            Toast.makeText(this.activity.baseContext, msg.obj.toString(), 0).show();
         } else {
            Toast.makeText(this.activity.baseContext, R.string.giftFail, 0).show();
         }
      }

   }
}
