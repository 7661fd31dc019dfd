/*
 * A Runnable that loads the bitmap for the activity's current photo and records its width and
 * height. It then posts a message chosen by the direction of travel and by whether the photo is
 * the first in the list.
 */
package com.pelnevio.zone.activity;

import android.graphics.Matrix;

import com.pelnevio.zone.datamodel.PhotoBean;

import java.io.IOException;

final class LoadPhotoTask implements Runnable{

    final PhotoBigViewTrue activity;

    LoadPhotoTask(PhotoBigViewTrue activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean forward = activity.forward;
        int index = activity.currentIndex;
        int size = activity.photoList.size();
        try {
            // If the index is at or beyond the list size, nothing is loaded and no message is
            // sent.
            if (index < size) {
                activity.matrix = null;
                activity.currentBitmap = null;
                activity.matrix = new Matrix();
                activity.currentBitmap = activity.loadBitmap(((PhotoBean) activity.photoList.get(activity.currentIndex)).getPhotoUrl());
                // Width and height are updated only for a usable bitmap; otherwise the previous
                // values stay.
                if (activity.currentBitmap != null && (!activity.currentBitmap.isRecycled())) {
                    activity.bitmapWidth = activity.currentBitmap.getWidth();
                    activity.bitmapHeight = activity.currentBitmap.getHeight();
                }
                // Forward gives 61 at index 0 and 6 otherwise; backward gives 62 at index 0 and 7
                // otherwise. For example, stepping back onto the first photo sends 62.
                if (forward) {
                    if (activity.currentIndex == 0) {
                        activity.sendMsg(61);
                    } else {
                        activity.sendMsg(6);
                    }
                } else {
                    if (activity.currentIndex == 0) {
                        activity.sendMsg(62);
                    } else {
                        activity.sendMsg(7);
                    }
                }
            }
        } catch (IOException e) {
        }
    }
}
