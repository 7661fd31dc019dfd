/*
 * Loads the next friend-list page. It sets listMode to 0 and increments friendPageIndex before
 * calling loadFriendList, so the page number is already advanced when the load starts.
 */
package com.pelnevio.zone.bar.winebar;

final class WinebarIndexReloadTask implements Runnable {
  final WinebarIndexActivity indexActivity;

  WinebarIndexReloadTask(WinebarIndexActivity indexActivity) {
    this.indexActivity = indexActivity;
  }

  @Override
  public final void run() {
    this.indexActivity.listMode = 0;
    this.indexActivity.friendPageIndex++;
    this.indexActivity.loadFriendList();
  }
}
