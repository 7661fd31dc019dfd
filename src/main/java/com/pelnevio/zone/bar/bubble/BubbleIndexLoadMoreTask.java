/*
 * Loads the handler's activity list by calling loadBubbleList with true. Handler code 2 runs it on
 * a new thread, and it reaches the activity through the handler's package-visible field.
 */
package com.pelnevio.zone.bar.bubble;

final class BubbleIndexLoadMoreTask implements Runnable {

    private final BubbleIndexHandler handler;

    BubbleIndexLoadMoreTask(BubbleIndexHandler handler) {
        this.handler = handler;
    }

    /**
     * Passes true to loadBubbleList, whereas BubbleIndexReloadTask passes false.
     */
    @Override
    public final void run() {
        BubbleIndexActivity.loadBubbleList(handler.activity, true);
    }
}
