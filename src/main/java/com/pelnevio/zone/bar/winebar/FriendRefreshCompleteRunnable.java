/*
 * Ends the pull-to-refresh state of the activity's friend list when run, by calling finishRefresh
 * on friendListView.
 */
package com.pelnevio.zone.bar.winebar;

final class FriendRefreshCompleteRunnable implements Runnable {

    final WinebarIndexActivity activity;

    FriendRefreshCompleteRunnable(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.friendListView.finishRefresh();
    }
}
