/*
 * A progress dialog that, when stopped, interrupts the activity's dealThread if one is set, so
 * closing the dialog signals that work to end.
 */
package com.pelnevio.zone.activity;

import android.app.ProgressDialog;
import android.content.Context;

//处理中进度条dialog
final class DealProgressDialog extends ProgressDialog {

    final PhotoBigViewTrue activity;

    DealProgressDialog(PhotoBigViewTrue activity,Context pContext){
        super(pContext);
        this.activity = activity;
    }

    @Override
    public void onStop() {
        if (activity.dealThread != null) {
            activity.dealThread.interrupt();
        }
    }


}
