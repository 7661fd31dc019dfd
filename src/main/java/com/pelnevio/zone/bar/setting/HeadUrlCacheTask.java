/*
 * If there is a current person, caches their head image when the URL is non-empty and differs from
 * headPath. It then sends code 99 so MyMainHandler shows the cached head.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;

final class HeadUrlCacheTask implements Runnable {
  @Override
  public final void run() {
    if (UserSession.getCurrentPerson() != null) {
      String url = UserSession.getCurrentPerson().getHeadUrl();
      if (url != null && !"".equals(url) && !activity.headPath.equals(url)) {
        try {
          // headPath is set before the fetch, so a failed fetch is not retried on later runs for
          // the same URL.
          activity.headPath = url;
          ImageCache.getBitmap(UserSession.getCurrentPerson()
              .getHeadUrl());
        } catch (Exception ex) {
          ex.printStackTrace();
          activity.headBitmap = null;
        }
      }
      MyMainActivity.sendCode(99);
    }
  }

  HeadUrlCacheTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
