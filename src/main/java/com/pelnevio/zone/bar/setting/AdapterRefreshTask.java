package com.pelnevio.zone.bar.setting;

final class AdapterRefreshTask implements Runnable {
  @Override
  public final void run() {
    if (activity.photoAdapter == null) {
      return;
    }
    // photoNotifying stays false while notifying, and RefreshTouchBlocker consumes touches during
    // that time.
    activity.photoNotifying = false;
    activity.photoAdapter.notifyDataSetChanged();
    activity.photoNotifying = true;
  }

  AdapterRefreshTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
