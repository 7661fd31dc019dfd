/*
 * Runs loadMentions with the activity's current canLoadMore flag, on whichever thread executes the
 * task.
 */
package com.pelnevio.zone.bar.bubble;

final class BubbleMentionLoadTask implements Runnable {

    private final BubbleMentionActivity activity;

    BubbleMentionLoadTask(BubbleMentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BubbleMentionActivity.loadMentions(activity, activity.canLoadMore);
    }
}
