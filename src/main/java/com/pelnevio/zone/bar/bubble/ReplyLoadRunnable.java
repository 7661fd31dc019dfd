package com.pelnevio.zone.bar.bubble;

final class ReplyLoadRunnable implements Runnable {
    final BubbleReplyActivity activity;

    ReplyLoadRunnable(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    /**
     * Runs loadReplies on the activity, the same call ReplyReloadTask makes.
     */
    public final void run() {
        BubbleReplyActivity.loadReplies(activity);
    }
}
