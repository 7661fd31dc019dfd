/*
 * Starts the activity list from its first page: it sets actPageIndex to 1 and actLoadMode to 1,
 * then requests the list. The footer task instead advances the page and uses mode 2.
 */
package com.pelnevio.zone.bar.index;

final class BarActManageInitTask implements Runnable {

    final BarActManageActivity activity;

    BarActManageInitTask(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void run() {
        activity.actPageIndex = 1;
        activity.actLoadMode = 1;
        BarActManageActivity.requestActList(activity);
    }

}
