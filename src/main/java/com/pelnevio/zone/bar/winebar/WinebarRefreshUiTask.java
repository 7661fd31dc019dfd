/*
 * Ends the leave-word list's refresh state on the UI thread. When a saved model exists, it stamps
 * that model with the current time as its update date.
 */
package com.pelnevio.zone.bar.winebar;

import java.util.Date;

final class WinebarRefreshUiTask implements Runnable {
  final WinebarRefreshTask refreshTask;

  WinebarRefreshUiTask(WinebarRefreshTask refreshTask) {
    this.refreshTask = refreshTask;
  }

  @Override
  public final void run() {
    this.refreshTask.refreshTask.indexActivity.leaveWordListView.finishRefresh();
    if (this.refreshTask.refreshTask.indexActivity.savedModel != null) {
      this.refreshTask.refreshTask.indexActivity.savedModel.setUpDate(new Date());
    }
  }
}
