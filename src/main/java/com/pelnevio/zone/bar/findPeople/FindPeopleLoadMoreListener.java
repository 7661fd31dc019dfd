/*
 * Answers the refresh view's load-more request. If a load is running, the network is down, or more
 * than 124 people are held, it only resets the footer, adding the find_full_search toast in the
 * last case. Otherwise it moves to the next page in append mode 3 and starts loading.
 */
package com.pelnevio.zone.bar.findPeople;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.OnUpdateListener;

final class FindPeopleLoadMoreListener implements OnUpdateListener
{

    final FindPeopleMainActivity activity;

    FindPeopleLoadMoreListener(FindPeopleMainActivity findpeoplemainactivity)
    {
        activity = findpeoplemainactivity;
    }

    public final void onRefreshStart()
    {
        boolean flag1 = false;
        if(activity.beanList != null && activity.beanList.size() > 124){
            flag1 = true;
        }
        if (activity.loading || !DeviceUtil.isNetworkAvailable(activity.baseContext) || flag1)
        {
            activity.runOnUiThread(new FindPeopleLoadMoreRunnable(this));
            if(flag1){
                GToast.showToast(activity.baseContext, R.string.find_full_search);
            }
        } else
        {
            activity.loadMode = 3;
            // pendingState is 2 here, while the refresh and retry listeners set 1.
            activity.pendingState = 2;
            FindPeopleMainActivity findpeoplemainactivity = activity;
            findpeoplemainactivity.pageIndex = findpeoplemainactivity.pageIndex + 1;
            activity.startLoading();
        }
    }
}
