package com.pelnevio.zone.bar.video;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finish activity when a button in a dialog is clicked.
 */
@SuppressWarnings("deprecation")
final class FinishClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used by the camera error dialog, which cannot be cancelled, so this button is its only way
     * out.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
