/*
 * Click action of the leave-word footer. It increments the activity's pageIndex and then loads
 * leave words with mode 0, so the load sees the new page number.
 */
package com.pelnevio.zone.bar.winebar;

final class WinebarLoadNextPageTask implements Runnable {
  final WinebarIndexFirstPageScrollListener scrollListener;

  WinebarLoadNextPageTask(WinebarIndexFirstPageScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  @Override
  public final void run() {
    this.scrollListener.indexActivity.pageIndex++;
    WinebarIndexActivity.loadLeaveWords(this.scrollListener.indexActivity, 0);
  }
}
