package com.pelnevio.zone.bar.setting;

import android.view.View;
import android.widget.AdapterView;

final class ScrollLoadListener implements AdapterView.OnItemSelectedListener {
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long rowId) {
    int pos = activity.photoGallery.getLastVisiblePosition();
    // Load only when the last visible item is the end of the list and at least photoPageSize - 1.
    // For example, photoPageSize 24, 24 items and last visible 23 loads.
    if (pos < activity.photoPageSize - 1 || activity.beanList == null
        || pos < activity.beanList.size() - 1) {
      return;
    }

    // Skip while a LoadMoreTask is in progress.
    if (activity.pageLoading) {
      return;
    }
    activity.startPhotoLoad();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  ScrollLoadListener(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
