package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.GiftBean;

/**
 * Walks beanList and preloads images for entries whose err is not "1".
 */
final class GiftCheckThread extends Thread {
  @Override
  public final void run() {
    if (activity.beanList == null) {
      return;
    }
    boolean needNotify = false;
    // The null check is repeated on every pass because beanList can be replaced while this thread
    // runs.
    for (int i = 0; activity.beanList != null && i < activity.beanList.size(); i++) {
      GiftBean bean = (GiftBean) activity.beanList.get(i);
      if ("1".equals(bean.getErr())) {
        continue;
      }
      activity.preloadImage(bean);
      needNotify = true;
    }
    // The UI is refreshed only if at least one image was requested.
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
