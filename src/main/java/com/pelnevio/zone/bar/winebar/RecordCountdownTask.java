/*
 * Timer tick that reports recordSeconds to the activity as message 1037 and then counts it down by
 * one.
 */
package com.pelnevio.zone.bar.winebar;

import java.util.TimerTask;

/**
 * Record countdown timer task
 * <br/>
 */
final class RecordCountdownTask extends TimerTask
{
    final RecordTouchListener touchListener;

    /**
     * Constructor
     * @param touchListener RecordTouchListener
     */
    RecordCountdownTask(RecordTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    @Override
    public final void run()
    {
        // Example: starting from 1, the ticks send "1" and then "0". The value then drops to -1,
        // is clamped back to 0, and "0" repeats until the timer is cancelled.
        if (touchListener.activity.recordSeconds < 0)
        {
            touchListener.activity.recordSeconds = 0;
        }
        
        touchListener.activity.sendMsg(
            1037,
            String.valueOf(touchListener.activity.recordSeconds));
        touchListener.activity.recordSeconds--;
    }
}
