/*
 * Calls loadBitmap on the small image URL of every gift in gbeanList, ignoring an IOException from
 * any single gift. It calls refreshUi once after the loop.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.GiftBean;

import java.io.IOException;

final class GiftPreloadTask implements Runnable {
  @Override
  public final void run() {
    if (activity.gbeanList == null || activity.gbeanList.size() <= 0) {
      return;
    }
    // The size is read once before the loop starts.
    int count = activity.gbeanList.size();
    for (int i = 0; i < count; i++) {
      GiftBean bean = (GiftBean) activity.gbeanList.get(i);
      try {
        activity.loadBitmap(bean.getSmallImgUrl());
      } catch (IOException ex) {
      }
    }
    activity.refreshUi();
  }

  GiftPreloadTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
