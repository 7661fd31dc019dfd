/*
 * Calls notifyDataSetChanged on giftAdapter with giftNotifying false, which PhotoTouchBlocker
 * reads to consume touches during the notify.
 */
package com.pelnevio.zone.bar.setting;

final class PhotoAdapterRefreshTask implements Runnable {
  @Override
  public final void run() {
    if (activity.giftAdapter == null) {
      return;
    }
    activity.giftNotifying = false;
    activity.giftAdapter.notifyDataSetChanged();
    activity.giftNotifying = true;
  }

  PhotoAdapterRefreshTask(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
