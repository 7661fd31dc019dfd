/*
 * Progress dialog for the followed-bars screen: when it stops, it interrupts the activity's
 * dealThread if one exists, so closing the dialog signals the running worker thread.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

final class FocusbarProgressDialog extends ProgressDialog {
    final FocusbarActivity activity;
    FocusbarProgressDialog(FocusbarActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onStop(){
        if(activity.dealThread!=null){
            activity.dealThread.interrupt();
        }
    }
}
