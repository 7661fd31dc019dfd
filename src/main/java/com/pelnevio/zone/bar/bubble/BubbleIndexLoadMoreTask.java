package com.pelnevio.zone.bar.bubble;

final class BubbleIndexLoadMoreTask implements Runnable {

    private final BubbleIndexHandler handler;

    BubbleIndexLoadMoreTask(BubbleIndexHandler handler) {
        this.handler = handler;
    }

    /**
     * Passes true to refreshBubbleList, whereas BubbleIndexReloadTask passes false.
     */
    @Override
    public final void run() {
        handler.activity.refreshBubbleList(true);
    }
}
