/*
 * Ends the theme list's pull-to-refresh. ThemeRefreshTask posts it through runOnUiThread after
 * loading, so the list view is only touched on the UI thread.
 */
package com.pelnevio.zone.bar.bubble;

final class ThemeStopRefreshTask implements Runnable {
    final ThemeRefreshTask task;

    ThemeStopRefreshTask(ThemeRefreshTask refreshTask) {
        super();
        task = refreshTask;
    }

    public final void run() {
        task.activity.listView.finishRefresh();
    }
}
