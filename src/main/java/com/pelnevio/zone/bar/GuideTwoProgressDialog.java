package com.pelnevio.zone.bar;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog that interrupts the worker thread of the second guide step when stopped.
 */
final class GuideTwoProgressDialog extends ProgressDialog {

    final InfoGuideTwoActivity activity;

    GuideTwoProgressDialog(final InfoGuideTwoActivity guideTwoActivity,
        final Context context) {
        super(context);
        this.activity = guideTwoActivity;
    }

    /**
     * When the dialog stops, the step's worker thread, if one is set, is asked to interrupt;
     * whether it actually stops is up to that thread.
     */
    @Override
    public final void onStop() {
        if (activity.dealThread != null) {
            activity.dealThread.interrupt();
        }
    }

}
