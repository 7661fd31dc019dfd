package com.pelnevio.zone.bar.bubble;

final class ReplyReloadTask implements Runnable {
    final BubbleReplyActivity activity;

    ReplyReloadTask(BubbleReplyActivity bubbleReplyActivity) {
        super();
        activity = bubbleReplyActivity;
    }

    /**
     * Same call as ReplyLoadRunnable: access$2800 on the activity.
     */
    public final void run() {
        BubbleReplyActivity.access$2800(activity);
    }
}
