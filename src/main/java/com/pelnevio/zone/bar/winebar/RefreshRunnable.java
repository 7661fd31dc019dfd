package com.pelnevio.zone.bar.winebar;

/**
 * Runnable class for refresh data
 * <br/>
 */
final class RefreshRunnable implements Runnable
{
    final WinebarIndexActivity activity;

    /**
     * Constructor
     * @param activity WinebarIndexActivity
     */
    RefreshRunnable(WinebarIndexActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        // Runs loadBarFriends on whichever thread executes this runnable.
        activity.loadFriendList();
    }
}
