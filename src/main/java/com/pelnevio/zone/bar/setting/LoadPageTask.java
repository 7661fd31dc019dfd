/*
 * Fetches one page of gifts for MarketActivity under the loading flag and posts the merge into
 * beanList to the main thread. It reports success (44) or failure (-44, with the API message and
 * result code) through sendMsg. It then advances pageIndex.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Looper;

import com.pelnevio.zone.net.PagedListApi;

import java.util.ArrayList;

final class LoadPageTask implements Runnable {
  @SuppressWarnings("unchecked")
  @Override
  public final void run() {
    if (!activity.loading) {
      activity.loading = true;
      ArrayList beans = PagedListApi.loadAllGifts(activity.pageIndex,
          activity.pageSize);
      // These are captured as finals because the posted Runnable runs later on the main thread,
      // after pageIndex has already been incremented below.
      final boolean firstPage = activity.pageIndex == 1;
      final ArrayList page = beans;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (activity.beanList != null) {
            if (firstPage) {
              activity.beanList.clear();
            }
            if (page != null && page.size() > 0) {
              activity.beanList.addAll(page);
            }
          }
        }
      });
      if (beans != null && beans.size() > 0) {
        // A short page, for example 7 items with pageSize 10, sets refreshing. MarketHandler then
        // removes the footer instead of showing it.
        if (beans.size() < activity.pageSize) {
          activity.refreshing = true;
        }
        if (activity.listView != null) {
          activity.listView.setWhichState(3);
        }
        activity.sendMsg(44);
      } else {
        // 没数据
        if (PagedListApi.resultCode == 1) {
          // resultCode 1 sends arg1 1 and resultCode 0 sends arg1 0, plus footer view type 2. Any
          // other code sends no arg1.
          activity.sendMsg(-44,
              PagedListApi.message, 1);
        } else if (PagedListApi.resultCode == 0) {
          activity.sendMsg(-44,
              PagedListApi.message, 0);
          activity.footerView.setViewType(2);
        } else {
          activity.sendMsg(-44,
              PagedListApi.message);
        }
        if (activity.listView != null) {
          activity.listView.setWhichState(1);
        }
      }
      activity.pageIndex = activity.pageIndex + 1;
      activity.loading = false;
      MarketActivity.postUiUpdate(activity);
    }
  }

  LoadPageTask(MarketActivity market) {
    activity = market;
  }

  private final MarketActivity activity;
}
