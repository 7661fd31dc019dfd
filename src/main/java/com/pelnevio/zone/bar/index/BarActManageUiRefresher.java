/*
 * Redraws both of the activity's lists by notifying whichever adapters exist. isTouchable is false
 * while the notifications run and is set back to true afterwards.
 */
package com.pelnevio.zone.bar.index;

final class BarActManageUiRefresher implements Runnable {

    final BarActManageActivity activity;

    BarActManageUiRefresher(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void run() {
        activity.isTouchable = false;
        if (activity.baseAdapter != null) {
            activity.baseAdapter.notifyDataSetChanged();
        }
        if (activity.actAdapter != null) {
            activity.actAdapter.notifyDataSetChanged();
        }
        activity.isTouchable = true;
    }

}
