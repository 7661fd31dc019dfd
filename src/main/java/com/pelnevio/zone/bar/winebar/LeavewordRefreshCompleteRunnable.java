/*
 * Ends the pull-to-refresh state of the activity's leave-word list by calling finishRefresh on
 * leaveWordListView when run.
 */
package com.pelnevio.zone.bar.winebar;

final class LeavewordRefreshCompleteRunnable implements Runnable {

    final WinebarIndexActivity activity;

    LeavewordRefreshCompleteRunnable(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.leaveWordListView.finishRefresh();
    }
}
