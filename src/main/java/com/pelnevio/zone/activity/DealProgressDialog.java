package com.pelnevio.zone.activity;

import android.app.ProgressDialog;
import android.content.Context;

//处理中进度条dialog
final class DealProgressDialog extends ProgressDialog {

    final PhotoBigViewTrue outer;

    DealProgressDialog(PhotoBigViewTrue photoactivity,Context pContext){
        super(pContext);
        outer = photoactivity;
    }

    /**
     * Stopping the dialog interrupts the outer worker thread, if one is set.
     */
    @Override
    public void onStop() {
        if (outer.dealThread != null) {
            outer.dealThread.interrupt();
        }
    }


}
