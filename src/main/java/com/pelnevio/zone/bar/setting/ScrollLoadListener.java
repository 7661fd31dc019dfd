package com.pelnevio.zone.bar.setting;

import android.view.View;
import android.widget.AdapterView;

final class ScrollLoadListener implements AdapterView.OnItemSelectedListener {
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long rowId) {
    int pos = activity.photoGallery.getLastVisiblePosition();
    // Load only when the last visible item is the end of the list and at least pageLength - 1. For
    // example, pageLength 20, 20 items and last visible 19 loads.
    if (pos < activity.pageLength - 1 || activity.beanList == null
        || pos < activity.beanList.size() - 1) {
      return;
    }

    // Skip while a LoadMoreTask is in progress.
    if (activity.paused) {
      return;
    }
    MyMainActivity.loadNextPage(activity);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  ScrollLoadListener(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
