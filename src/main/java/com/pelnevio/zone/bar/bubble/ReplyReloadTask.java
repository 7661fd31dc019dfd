package com.pelnevio.zone.bar.bubble;

final class ReplyReloadTask implements Runnable {
    final BubbleReplyActivity activity;

    ReplyReloadTask(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    /**
     * Same call as ReplyLoadRunnable: loadReplies on the activity.
     */
    public final void run() {
        BubbleReplyActivity.loadReplies(activity);
    }
}
