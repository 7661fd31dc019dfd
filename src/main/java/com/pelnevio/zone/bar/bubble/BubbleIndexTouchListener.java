/*
 * Consumes every touch on its view while the activity's isTouchable flag is false, and lets
 * touches through while it is true.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.MotionEvent;
import android.view.View;

final class BubbleIndexTouchListener implements View.OnTouchListener {

    private final BubbleIndexActivity activity;

    BubbleIndexTouchListener(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return !activity.isTouchable;
    }
}
