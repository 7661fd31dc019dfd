/*
 * Runs WinebarIndexActivity.loadLeaveWords with the click listener's activity and the value 1; the
 * listener starts it on a new thread.
 */
package com.pelnevio.zone.bar.winebar;

final class LoadLeavewordsRunnable implements Runnable {

    final WinebarIndexClickListener clickListener;

    LoadLeavewordsRunnable(WinebarIndexClickListener winebarIndexClickListener) {
        this.clickListener = winebarIndexClickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WinebarIndexActivity.loadLeaveWords(this.clickListener.activity, 1);
    }
}
