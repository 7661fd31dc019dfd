package com.pelnevio.zone.activity;

import android.app.ProgressDialog;
import android.content.Context;

//线程进度条dialog
final class ThreadProgressDialog extends ProgressDialog {

    final PhotoBigViewTrue outer;

    ThreadProgressDialog(PhotoBigViewTrue photoactivity,Context pContext){
        super(pContext);
        outer = photoactivity;
    }

    /**
     * Like DealProgressDialog, stopping this dialog interrupts the outer worker thread when one is
     * set.
     */
    @Override
    public void onStop() {
        if (outer.dealThread != null) {
            outer.dealThread.interrupt();
        }
    }

}
