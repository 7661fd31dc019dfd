package com.pelnevio.zone.bar.bubble;

final class ThemeCacheTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeCacheTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * Runs access$3300 on the activity.
     */
    public final void run() {
        BubbleThemeActivity.access$3300(activity);
    }
}
