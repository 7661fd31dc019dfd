/*
 * Ends the refresh view's refresh on the UI thread: state 2 while the network is still down, and 0
 * otherwise.
 */
package com.pelnevio.zone.bar.findPeople;

import com.pelnevio.zone.util.DeviceUtil;

final class FindPeopleRetryRunnable implements Runnable
{

    final FindPeopleRetryListener listener;

    FindPeopleRetryRunnable(FindPeopleRetryListener findpeopleretrylistener)
    {
        listener = findpeopleretrylistener;
    }

    public final void run()
    {
        if (!DeviceUtil.isNetworkAvailable(listener.activity.baseContext))
            listener.activity.refreshView.finishRefresh(2);
        else
            listener.activity.refreshView.finishRefresh(0);
    }
}
