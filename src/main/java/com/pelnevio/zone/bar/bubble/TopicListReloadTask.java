/*
 * Loads the first topic page in pageMode 1 by resetting currentPage to 1 before calling
 * loadTopics. It leaves the loading flag alone.
 */
package com.pelnevio.zone.bar.bubble;

final class TopicListReloadTask implements Runnable {

    private final TopicListActivity activity;

    TopicListReloadTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.currentPage = 1;
        activity.pageMode = 1;
        TopicListActivity.loadTopics(activity);
    }
}
