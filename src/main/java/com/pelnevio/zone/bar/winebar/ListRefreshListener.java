/*
 * Decides whether a pull-to-refresh on the friend list actually reloads. The refresh is closed at
 * once if a load is running, the list is not at its top, or needRefresh is set. Otherwise, once
 * the network check passes, NetworkRefreshRunnable reloads the list on a new thread.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

/**
 * List refresh listener
 * <br/>
 */
final class ListRefreshListener implements OnRefreshListener
{
    final WinebarIndexActivity activity;

    /**
     * Constructor
     * @param activity WinebarIndexActivity
     */
    ListRefreshListener(WinebarIndexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRefresh()
    {
        if (activity.loadingList
            || activity.friendListView.getFirstVisiblePosition() > 0
            || activity.needRefresh)
        {
            activity.friendListView.finishRefresh();
        }
        else
        {
            // With no network, only setNetwork is called; finishRefresh is not called on this
            // path.
            if (!DeviceUtil.isNetworkAvailable(activity.baseContext))
            {
                activity.setNetwork();
                return;
            }
            Thread thread = new Thread(new NetworkRefreshRunnable(this));
            thread.start();
        }
    }
}
