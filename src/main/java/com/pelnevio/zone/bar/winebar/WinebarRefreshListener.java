/*
 * Pull-to-refresh callback for the leave-word list. It starts a new thread for each refresh, so
 * loading never runs on the caller's thread.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.view.OnRefreshListener;

final class WinebarRefreshListener implements OnRefreshListener {
  final WinebarIndexActivity indexActivity;

  WinebarRefreshListener(WinebarIndexActivity indexActivity) {
    this.indexActivity = indexActivity;
  }

  @Override
  public final void onRefresh() {
    new Thread(new WinebarRefreshTask(this)).start();
  }
}
