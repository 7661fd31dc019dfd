package com.pelnevio.zone.activity;

import android.graphics.Matrix;

import com.pelnevio.zone.datamodel.PhotoBean;

import java.io.IOException;

final class LoadPhotoTask implements Runnable{

    final PhotoBigViewTrue outer;

    LoadPhotoTask(PhotoBigViewTrue photoactivity){
        outer = photoactivity;
    }

    @Override
    public void run() {
        // The direction is read once, and the message is chosen from it: 6 or 61 when forward, 7
        // or 62 otherwise.
        boolean isRigh = outer.forward;
        int index = outer.currentIndex;
        int size = outer.photoList.size();
        try {
            // An index at or past the list size sends no message at all.
            if (index < size) {
                outer.matrix = null;
                outer.currentBitmap = null;
                outer.matrix = new Matrix();
                // If loadBitmap throws IOException, the task ends here and no message is sent.
                outer.currentBitmap = outer.loadBitmap(((PhotoBean) outer.photoList.get(outer.currentIndex)).getPhotoUrl());
                // A null or recycled bitmap leaves bitmapWidth and bitmapHeight at their previous
                // values.
                if (outer.currentBitmap != null && (!outer.currentBitmap.isRecycled())) {
                    outer.bitmapWidth = outer.currentBitmap.getWidth();
                    outer.bitmapHeight = outer.currentBitmap.getHeight();
                }
                if (isRigh) {
                    // The 61 and 62 variants are sent only when the current index is 0.
                    if (outer.currentIndex == 0) {
                        outer.sendMsg(61);
                    } else {
                        outer.sendMsg(6);
                    }
                } else {
                    if (outer.currentIndex == 0) {
                        outer.sendMsg(62);
                    } else {
                        outer.sendMsg(7);
                    }
                }
            }
        } catch (IOException e) {
        }
    }
}
