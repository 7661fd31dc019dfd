/*
 * Calls finishRefresh on the list to end its refresh state, and does nothing when listView is
 * null.
 */
package com.pelnevio.zone.bar.setting;

final class RefreshAdapterTask implements Runnable {
  @Override
  public final void run() {
    if (activity.listView != null) {
      activity.listView.finishRefresh();
    }
  }

  RefreshAdapterTask(MarketActivity market) {
    activity = market;
  }

  private final MarketActivity activity;
}
