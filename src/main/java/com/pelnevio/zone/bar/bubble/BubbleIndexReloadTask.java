/*
 * Reloads the index list with listInitialized forced to false, so BubbleIndexListCallback appends
 * the loaded page. The run is skipped when loading is already set.
 */
package com.pelnevio.zone.bar.bubble;

final class BubbleIndexReloadTask implements Runnable {

    private final BubbleIndexActivity activity;

    BubbleIndexReloadTask(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.loading) {
            activity.loading = true;
            activity.listInitialized = false;
            BubbleIndexActivity.loadBubbleList(activity, activity.listInitialized);
            activity.loading = false;// 刷新结束
        }
    }
}
