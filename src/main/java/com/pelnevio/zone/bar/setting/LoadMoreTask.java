/*
 * Loads the next photo page under the pageLoading guard: it increments pageIndex and calls
 * loadPhotoPage. A non-null list is sent as message 88, which MyMainHandler appends to beanList.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.ApiResponse;

import java.util.ArrayList;

final class LoadMoreTask implements Runnable {
  @Override
  public final void run() {
    // pageLoading marks a page load in flight; ScrollLoadListener checks it too.
    if (activity.pageLoading) {
      return;
    }

    activity.pageLoading = true;
    ++activity.pageIndex;
    ApiResponse resp = activity.loadPhotoPage();
    if (resp != null && resp.getBody() != null) {
      ArrayList beans = resp.getBody().getList();
      if (beans != null) {
        MyMainActivity.sendObjectMessage(88, beans);
      }
    }
    // The flag is cleared on every path that passed the guard, including a null response, body or
    // list.
    activity.pageLoading = false;
  }

  LoadMoreTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
