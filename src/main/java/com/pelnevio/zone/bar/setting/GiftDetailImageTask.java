/*
 * Downloads the gift's image through ImageCache on a background thread, stores it in the
 * activity's bitmap field and posts code 99 so the handler displays it; the other callbacks are
 * empty.
 */
package com.pelnevio.zone.bar.setting;

import android.os.AsyncTask;

import com.pelnevio.zone.net.ImageCache;

final class GiftDetailImageTask extends AsyncTask {
   final GiftDetailActivity activity;

   private GiftDetailImageTask(GiftDetailActivity activity) {
      this.activity = activity;
   }

   GiftDetailImageTask(GiftDetailActivity activity, byte marker) {
      this(activity);
   }

   protected final Object doInBackground(Object... params) {
      if(this.activity.gift.getImgUrl() != null && !"".equals(this.activity.gift.getImgUrl().toString())) {
         this.activity.bitmap = ImageCache.getBitmap(this.activity.gift.getImgUrl());
      }

      // Code 99 is posted even when the URL is empty, letting the handler fall back to the default
      // image.
      this.activity.sendMsg(99);
      return null;
   }

   protected final void onCancelled() {
   }

   protected final void onPostExecute(Object result) {
   }

   protected final void onPreExecute() {
   }

   protected final void onProgressUpdate(Object ... values) {
   }
}
