/*
 * Calls loadBitmap on each photo's small URL in beanList. If at least one call returns a non-null
 * bitmap, it calls changeUi once. An IOException on a single photo is ignored and does not count
 * as a change.
 */
package com.pelnevio.zone.bar.setting;

import android.graphics.Bitmap;

import com.pelnevio.zone.datamodel.PhotoBean;

import java.io.IOException;

final class PhotoPreloadTask implements Runnable {
  @Override
  public final void run() {
    if (activity.beanList == null || activity.beanList.size() <= 0) {
      return;
    }

    // The size is read once before the loop.
    int count = activity.beanList.size();
    boolean isChange = false;
    for (int i = 0; i < count; i++) {
      PhotoBean bean = (PhotoBean) activity.beanList.get(i);
      try {
        Bitmap bitmap = activity.loadBitmap(bean.getSmallPhotoUrl());
        if (bitmap != null) {
          isChange = true;
        }
      } catch (IOException e) {
      }
    }
    if (isChange) {
      activity.changeUi();
    }
  }

  PhotoPreloadTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
