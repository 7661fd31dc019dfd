/*
 * Background part of a refresh. It disables footer clicks and reloads leave words in mode 2. It
 * then posts WinebarRefreshUiTask so the list's refresh state ends on the UI thread.
 */
package com.pelnevio.zone.bar.winebar;

final class WinebarRefreshTask implements Runnable {
  final WinebarRefreshListener refreshTask;

  WinebarRefreshTask(WinebarRefreshListener arg1) {
    this.refreshTask = arg1;
  }

  @Override
  public final void run() {
    this.refreshTask.indexActivity.leaveWordFooter.setDisClick();
    WinebarIndexActivity.loadLeaveWords(this.refreshTask.indexActivity, 2);
    this.refreshTask.indexActivity.runOnUiThread(new WinebarRefreshUiTask(this));
  }
}
