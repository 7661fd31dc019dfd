package com.pelnevio.zone.bar.bubble;

final class BubbleIndexLoadTask implements Runnable {
    private final BubbleIndexActivity activity;

    BubbleIndexLoadTask(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    /**
     * submitAttention runs on whichever thread executes this task.
     */
    @Override
    public final void run() {
        BubbleIndexActivity.submitAttention(activity);
    }
}
