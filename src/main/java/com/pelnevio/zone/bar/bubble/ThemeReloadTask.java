package com.pelnevio.zone.bar.bubble;

final class ThemeReloadTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeReloadTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * loading is held true during the load, so this task and ThemeRefreshTask skip while it
     * is set. This path loads with dirty false.
     */
    public final void run() {
        if (!activity.loading) {
            activity.loading = true;
            activity.dirty = false;
            activity.loadBubbles(activity.dirty);
            activity.loading = false;
        }
    }
}
