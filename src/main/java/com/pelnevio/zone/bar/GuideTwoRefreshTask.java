/*
 * Tells the adapter its data changed so the list redraws, and does nothing while no adapter is
 * set; it belongs on the UI thread.
 */
package com.pelnevio.zone.bar;

/**
 * Refreshes the recommended people list.
 */
final class GuideTwoRefreshTask implements Runnable {

    final InfoGuideTwoActivity activity;

    GuideTwoRefreshTask(final InfoGuideTwoActivity guideTwoActivity) {
        activity = guideTwoActivity;
    }

    @Override
    public final void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
