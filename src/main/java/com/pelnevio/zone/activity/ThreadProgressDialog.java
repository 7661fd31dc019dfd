/*
 * A progress dialog for background work whose onStop interrupts the activity's dealThread, if one
 * is set, so dismissing it asks the running thread to stop.
 */
package com.pelnevio.zone.activity;

import android.app.ProgressDialog;
import android.content.Context;

//线程进度条dialog
final class ThreadProgressDialog extends ProgressDialog {

    final PhotoBigViewTrue activity;

    ThreadProgressDialog(PhotoBigViewTrue activity,Context pContext){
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
