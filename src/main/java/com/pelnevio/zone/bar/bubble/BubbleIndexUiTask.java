/*
 * Ends the index list's refresh indicator; BubbleIndexRefreshTask posts it to the UI thread after
 * a load.
 */
package com.pelnevio.zone.bar.bubble;

final class BubbleIndexUiTask implements Runnable {

    private final BubbleIndexRefreshTask parent;

    BubbleIndexUiTask(BubbleIndexRefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.listView.finishRefresh();
    }
}
