package com.pelnevio.zone.bar.winebar;

/**
 * Load reply list task
 * <br/>
 */
final class ReloadReplyRunnable implements Runnable
{
    final WinebarLeavewordReplyActivity activity;
    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    ReloadReplyRunnable(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        // Runs loadReplies on whichever thread executes this runnable.
        activity.loadReplies();
    }
}
