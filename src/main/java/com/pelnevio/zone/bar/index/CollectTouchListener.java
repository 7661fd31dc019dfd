/*
 * Swallows every touch on the collect list while the activity's isTouchable flag is false;
 * returning true consumes the event.
 */
package com.pelnevio.zone.bar.index;

import android.view.MotionEvent;
import android.view.View;

final class CollectTouchListener implements View.OnTouchListener
{
    final CollectActivity activity;

    CollectTouchListener(CollectActivity theActivity)
    {
        activity = theActivity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        return !activity.isTouchable;
    }
}
