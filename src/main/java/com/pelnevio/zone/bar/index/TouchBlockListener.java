/*
 * Consumes every touch on its view while the bar index activity's isTouchable flag is false, and
 * passes touches through otherwise.
 */
package com.pelnevio.zone.bar.index;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener
{
    final BarIndexActivity activity;

    TouchBlockListener(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        return !activity.isTouchable;
    }
}
