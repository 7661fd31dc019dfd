/*
 * Background thread that walks MarketActivity's beanList and preloads the image of each usable
 * gift. If at least one gift was preloaded, it asks the activity to update its UI once at the end.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.GiftBean;

final class GiftCheckThread extends Thread {
  @Override
  public final void run() {
    java.util.Collection<?> list = activity.beanList;
    if (list == null) {
      return;
    }
    boolean needNotify = false;
    // A copy is walked, because the UI thread changes beanList while this thread runs.
    Object[] beans = list.toArray();
    for (int i = 0; i < beans.length; i++) {
      GiftBean bean = (GiftBean) beans[i];
      // Null beans and beans whose getErr is "1" are skipped and do not set needNotify.
      if (bean == null || "1".equals(bean.getErr())) {
        continue;
      }
      activity.preloadImage(bean);
      needNotify = true;
    }
    if (needNotify) {
      activity.changeUi();
    }
  }

  private GiftCheckThread(MarketActivity market) {
    activity = market;
  }

  GiftCheckThread(MarketActivity market, byte b) {
    this(market);
  }

  private final MarketActivity activity;
}
