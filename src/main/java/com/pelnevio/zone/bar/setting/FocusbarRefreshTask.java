/*
 * Ends the pull-to-refresh state of the activity's list, and does nothing if the list view has not
 * been set.
 */
package com.pelnevio.zone.bar.setting;

final class FocusbarRefreshTask implements Runnable {

    /**
     * 泡吧Activity
     */
    private final FocusbarActivity activity;

    FocusbarRefreshTask(FocusbarActivity myBubble) {
        activity = myBubble;
    }

    @Override
    public final void run() {
        if (activity.listView != null) {
            activity.listView.finishRefresh();
        }
    }
}
