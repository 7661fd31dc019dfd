/*
 * Called when the refresh view finishes. It reloads page 1 in mode 2, or, if a load is running or
 * the network is down, posts FindPeopleRetryRunnable instead.
 */
package com.pelnevio.zone.bar.findPeople;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnCompleteListener;

final class FindPeopleRetryListener implements OnCompleteListener
{

    final FindPeopleMainActivity activity;

    FindPeopleRetryListener(FindPeopleMainActivity findpeoplemainactivity)
    {
        activity = findpeoplemainactivity;
    }

    public final void onRefreshFinish()
    {
        if (activity.loading || !DeviceUtil.isNetworkAvailable(activity.baseContext))
        {
            activity.runOnUiThread(new FindPeopleRetryRunnable(this));
        } else
        {
            activity.loadMode = 2;
            activity.pendingState = 1;
            activity.pageIndex = 1;
            activity.startLoading();
        }
    }
}
