/*
 * Progress dialog that, when stopped, interrupts the activity's dealThread if one has been
 * started.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

final class FocuspersonProgressDialog extends ProgressDialog
{
    final FocuspersonActivity activity;

    FocuspersonProgressDialog(final FocuspersonActivity activity, final Context context)
    {
        super(context);
        this.activity = activity;
    }

    public final void onStop()
    {
        if (this.activity.dealThread != null)
        {
            this.activity.dealThread.interrupt();
        }
    }
}
