package com.pelnevio.zone.bar.bubble;

final class BubbleIndexNetworkTask implements Runnable {

    private final BubbleIndexActivity activity;

    BubbleIndexNetworkTask(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    /**
     * loadNetworkData runs on whichever thread executes this task.
     */
    @Override
    public final void run() {
        activity.loadNetworkData();
    }
}
