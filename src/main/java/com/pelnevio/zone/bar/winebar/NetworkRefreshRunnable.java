/*
 * Background body of a pull-to-refresh: it sets the activity's listMode to 2, reloads the friend
 * list, and clears loadingList once loadFriendList has returned.
 */
package com.pelnevio.zone.bar.winebar;

/**
 * Network Refresh Runnable
 * <br/>
 */
final class NetworkRefreshRunnable implements Runnable
{
    final ListRefreshListener refreshListener;

    /**
     * Constructor
     * @param refreshListener ListRefreshListener
     */
    NetworkRefreshRunnable(ListRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public final void run()
    {
        refreshListener.activity.listMode = 2;
        refreshListener.activity.loadFriendList();
        refreshListener.activity.loadingList = false;
    }
}
