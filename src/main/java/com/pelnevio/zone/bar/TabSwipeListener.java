/*
 * Turns flings into tab changes: a vertical drift under 100 pixels with horizontal travel of at
 * least 120 counts as a swipe.
 */
package com.pelnevio.zone.bar;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Switches tabs on mostly horizontal flings.
 */
final class TabSwipeListener extends GestureDetector.SimpleOnGestureListener {

    final TabActivity activity;

    TabSwipeListener(final TabActivity tabActivity) {
        this.activity = tabActivity;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
        final float velocityX, final float velocityY) {
        if (Math.abs(e1.getY() - e2.getY()) < 100) {
            // e1 is the start point, so moving right by 150 gives 0 - 150 = -150 and onSwipeRight
            // runs; returning true marks the fling as consumed.
            if (e1.getX() - e2.getX() <= -120) {
            	activity.onSwipeRight();
                return true;
            } else if (e1.getX() - e2.getX() >= 120) {
            	activity.onSwipeLeft();
                return true;
            }
        }
        return false;
    }
}
