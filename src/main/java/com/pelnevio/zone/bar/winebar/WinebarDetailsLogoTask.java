/*
 * Loads the bar's logo into the shared image cache in the background. It then sends message 3 so
 * the handler can read the bitmap from the cache.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.net.ImageCache;

final class WinebarDetailsLogoTask implements Runnable {
  final WinebarDetailsActivity detailsActivity;

  WinebarDetailsLogoTask(WinebarDetailsActivity detailsActivity) {
    this.detailsActivity = detailsActivity;
  }

  @Override
  public final void run() {
    ImageCache.getBitmap(this.detailsActivity.bar.getLogourl());
    this.detailsActivity.sendMsg(3);
  }
}
