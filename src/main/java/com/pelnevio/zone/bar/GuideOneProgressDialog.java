package com.pelnevio.zone.bar;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog that interrupts the worker thread of the first guide step when stopped.
 */
final class GuideOneProgressDialog extends ProgressDialog {

    final InfoGuideOneActivity activity;

    GuideOneProgressDialog(final InfoGuideOneActivity guideOneActivity,
        final Context context) {
        super(context);
        this.activity = guideOneActivity;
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
