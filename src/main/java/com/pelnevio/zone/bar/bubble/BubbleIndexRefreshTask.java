/*
 * Runs one guarded load on a worker thread. It sets loading, disables footer clicks, loads with
 * the current listInitialized value, posts BubbleIndexUiTask to end the refresh indicator, stamps
 * the saved model with the current date and clears loading.
 */
package com.pelnevio.zone.bar.bubble;

import java.util.Date;

final class BubbleIndexRefreshTask implements Runnable {

    final BubbleIndexActivity activity;

    BubbleIndexRefreshTask(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.loading) {
            activity.loading = true;
            activity.footerView.setDisClick();
            BubbleIndexActivity.loadBubbleList(activity, activity.listInitialized);//刷新,在加载数据
            // Posted to the UI thread because finishRefresh changes the list view.
            activity.runOnUiThread(new BubbleIndexUiTask(this));
            activity.savedModel.setUpDate(new Date());
            activity.loading = false;// 刷新结束
        }
    }
}
