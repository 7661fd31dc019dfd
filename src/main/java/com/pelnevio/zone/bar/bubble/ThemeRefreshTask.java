package com.pelnevio.zone.bar.bubble;

import java.util.Date;

final class ThemeRefreshTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeRefreshTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * Loads using dirty, ends the pull on the UI thread, stamps savedModel with the
     * current time, then clears loading.
     */
    public final void run() {
        if (!activity.loading) {
            activity.loading = true;
            activity.footerView.setDisClick();
            activity.loadBubbles(activity.dirty);
            activity.runOnUiThread(new ThemeStopRefreshTask(this));
            activity.savedModel.setUpDate(new Date());
            activity.loading = false;
        }
    }
}
