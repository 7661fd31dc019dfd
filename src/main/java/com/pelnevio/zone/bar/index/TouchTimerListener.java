/*
 * Starts a one-second repeating timer on the first touch, which runs the activity's current
 * refreshTask on the timer thread. A touch outside the view cancels that timer and hides the
 * keyboard.
 */
package com.pelnevio.zone.bar.index;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

final class TouchTimerListener implements View.OnTouchListener
{
    final BarIndexActivity activity;

    TouchTimerListener(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            if (activity.refreshTimer != null)
            {
                activity.refreshTimer.cancel();
                activity.refreshTimer = null;
            }

            activity.hideSoft();
        }
        else if (activity.refreshTimer == null)
        {
            activity.refreshTimer = new Timer();
            activity.refreshTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    TimerTask task = activity.refreshTask;
                    if (task != null)
                        task.run();
                }
            }, 0, 1000);
        }

        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
