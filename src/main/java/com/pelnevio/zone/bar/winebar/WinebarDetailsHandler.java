/*
 * Dispatches details-screen messages on the UI thread. Message 1 redraws the screen and 2 reports
 * a data error. Message 3 shows the logo after a background task has put it in the image cache.
 * Message 4 hands the place-update response to the activity.
 */
package com.pelnevio.zone.bar.winebar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

final class WinebarDetailsHandler extends Handler {
  final WinebarDetailsActivity detailsActivity;

  WinebarDetailsHandler(WinebarDetailsActivity detailsActivity) {
    this.detailsActivity = detailsActivity;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        this.detailsActivity.changeUi();
        break;
      case 2:
        GToast.showToast(this.detailsActivity.baseContext,
            R.string.dataError);
        break;
      case 3:
        Bitmap cachedBitmap =
            ImageCache.getCachedBitmap(this.detailsActivity.bar
                .getLogourl());
        // When the cache holds no bitmap, or a recycled one, the current head image is kept.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
          this.detailsActivity.headView.setImageBitmap(cachedBitmap);
        }
        break;
      case 4:
        // obj is null when the place task had a tracker but no known location.
        WinebarDetailsActivity.onCorrectResult(this.detailsActivity, (ApiResponse) message.obj);
    }
  }
}
