package com.pelnevio.zone.bar.bubble;

final class BubbleIndexNetworkTask implements Runnable {

    private final BubbleIndexActivity activity;

    BubbleIndexNetworkTask(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    /**
     * loadRecommendList runs on whichever thread executes this task.
     */
    @Override
    public final void run() {
        BubbleIndexActivity.loadRecommendList(activity);
    }
}
