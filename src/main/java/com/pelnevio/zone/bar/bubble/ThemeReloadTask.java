package com.pelnevio.zone.bar.bubble;

final class ThemeReloadTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeReloadTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * isRefreshing is held true during the load, so this task and ThemeRefreshTask skip while it
     * is set. This path loads with isPullRefresh false.
     */
    public final void run() {
        if (!activity.isRefreshing) {
            activity.isRefreshing = true;
            activity.isPullRefresh = false;
            BubbleThemeActivity.access$2100(activity, activity.isPullRefresh);
            activity.isRefreshing = false;
        }
    }
}
