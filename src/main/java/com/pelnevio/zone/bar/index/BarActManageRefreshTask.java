/*
 * Reloads the bar list from page 1 in mode 1 when no load is running. The bar footer is set
 * unclickable first, before the request starts.
 */
package com.pelnevio.zone.bar.index;

final class BarActManageRefreshTask implements Runnable {

    final BarActManageActivity activity;

    BarActManageRefreshTask(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void run() {
        if (!activity.actLoaded) {
            activity.barFooter.setDisClick();
            activity.pageIndex = 1;
            activity.barLoadMode = 1;
            BarActManageActivity.requestBarList(activity);
        }
    }

}
