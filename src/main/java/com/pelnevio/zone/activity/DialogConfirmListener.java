/*
 * A dialog button listener that starts deletion of the current photo whenever any button it is
 * attached to is pressed; the which value is ignored.
 */
package com.pelnevio.zone.activity;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    final PhotoBigViewTrue activity;

    DialogConfirmListener(PhotoBigViewTrue activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deletePhoto();
    }

}
