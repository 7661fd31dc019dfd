/*
 * Background download of the gift's image into the activity's bitmap field, followed by code 99 so
 * the handler shows it or the default picture; the other AsyncTask callbacks are empty.
 */
package com.pelnevio.zone.bar.setting;

import android.os.AsyncTask;

import com.pelnevio.zone.net.ImageCache;

final class GiftsToWImageTask extends AsyncTask {
   final GiftsToWActivity activity;

   private GiftsToWImageTask(GiftsToWActivity activity) {
      this.activity = activity;
   }

   GiftsToWImageTask(GiftsToWActivity activity, byte marker) {
      this(activity);
   }

   protected final Object doInBackground(Object... params) {
      if(this.activity.gift.getImgUrl() != null && !"".equals(this.activity.gift.getImgUrl())) {
         this.activity.bitmap = ImageCache.getBitmap(this.activity.gift.getImgUrl());
      }

      // Posted even for a null or empty URL, in which case bitmap keeps whatever value it already
      // had.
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
