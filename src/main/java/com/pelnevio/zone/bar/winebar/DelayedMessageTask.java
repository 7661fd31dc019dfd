/*
 * TimerTask that passes message code 17 to the activity's sendMsg when the timer fires; it holds
 * no state of its own.
 */
package com.pelnevio.zone.bar.winebar;

import java.util.TimerTask;

/**
 * Delayed message task
 * <br/>
 */
final class DelayedMessageTask extends TimerTask
{
    final WinebarIndexActivity activity;

    /**
     * Constructor
     * @param activity WinebarIndexActivity
     */
    DelayedMessageTask(WinebarIndexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.sendMsg(17);
    }
}
