/*
 * Refreshes the leave-word list from its adapter, holding isTouchable false while
 * notifyDataSetChanged runs and setting it back to true afterward; when the adapter is null, only
 * the flag changes.
 */
package com.pelnevio.zone.bar.winebar;

final class LeavewordNotifyRunnable implements Runnable {

    final WinebarIndexActivity activity;

    LeavewordNotifyRunnable(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.isTouchable = false;
        if (this.activity.leaveWordAdapter != null) {
            this.activity.leaveWordAdapter.notifyDataSetChanged();
        }
        this.activity.isTouchable = true;
    }
}
