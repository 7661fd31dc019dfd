package com.pelnevio.zone.bar.bubble;

import java.util.Date;

final class ThemeRefreshTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeRefreshTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * Loads using isPullRefresh, ends the pull on the UI thread, stamps savedModel with the
     * current time, then clears isRefreshing.
     */
    public final void run() {
        if (!activity.isRefreshing) {
            activity.footerView.setDisClick();
            BubbleThemeActivity.access$2100(activity, activity.isPullRefresh);
            activity.runOnUiThread(new ThemeStopRefreshTask(this));
            activity.savedModel.setUpDate(new Date());
            activity.isRefreshing = false;
        }
    }
}
