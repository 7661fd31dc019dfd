/*
 * Drives the mention activity's timer from touches. Any touch other than ACTION_OUTSIDE starts a
 * java.util.Timer that runs activity.timerTask immediately and then every 1000 ms on the timer's
 * own thread. ACTION_OUTSIDE cancels and drops it. Because the null check guards creation,
 * repeated touches never stack timers.
 */
package com.pelnevio.zone.bar.bubble;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

final class MentionTimerTouchListener implements View.OnTouchListener {
    final BubbleMentionActivity activity;

    MentionTimerTouchListener(BubbleMentionActivity bubbleMentionActivity) {
        super();
        activity = bubbleMentionActivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
        } else if (activity.timer == null) {
            activity.timer = new Timer();
            activity.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.timerTask.run();
                }
            }, 0L, 1000L);
        }
        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
