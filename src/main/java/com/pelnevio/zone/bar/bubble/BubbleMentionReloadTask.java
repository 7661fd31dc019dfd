/*
 * Makes the same call as BubbleMentionLoadTask: loadMentions with the activity's current
 * canLoadMore flag.
 */
package com.pelnevio.zone.bar.bubble;

final class BubbleMentionReloadTask implements Runnable {

    private final BubbleMentionActivity activity;

    BubbleMentionReloadTask(BubbleMentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BubbleMentionActivity.loadMentions(activity, activity.canLoadMore);
    }
}
