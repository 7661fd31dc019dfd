/*
 * A progress dialog tied to the index activity. When it stops, it interrupts the activity's
 * dealThread, if one is set, and calls clearSending on the activity.
 */
package com.pelnevio.zone.bar.winebar;

import android.app.ProgressDialog;
import android.content.Context;

final class SendProgressDialog extends ProgressDialog {

    final WinebarIndexActivity activity;

    SendProgressDialog(WinebarIndexActivity winebarIndexActivity, Context context) {
        super(context);
        this.activity = winebarIndexActivity;
    }

    @Override // android.app.ProgressDialog, android.app.Dialog
    public final void onStop() {
        if (this.activity.dealThread != null) {
            this.activity.dealThread.interrupt();
            WinebarIndexActivity.clearSending(this.activity);
        }
    }
}
