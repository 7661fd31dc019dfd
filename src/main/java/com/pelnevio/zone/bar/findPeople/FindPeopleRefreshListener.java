/*
 * Pull-to-refresh handler of the list. It reloads page 1 in mode 2 unless a load is running, the
 * network is down, or the list is not at its top; in those cases it just ends the refresh.
 */
package com.pelnevio.zone.bar.findPeople;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class FindPeopleRefreshListener implements OnRefreshListener {

    final FindPeopleMainActivity activity;

    FindPeopleRefreshListener(FindPeopleMainActivity findpeoplemainactivity) {
        activity = findpeoplemainactivity;
    }

    public final void onRefresh() {
        if (activity.loading || !DeviceUtil.isNetworkAvailable(activity.baseContext) ||
                activity.listView.getFirstVisiblePosition() > 0)
        {
            activity.listView.finishRefresh();
        } else {
            activity.pendingState = 1;
            // The footer is refreshed and setDisClick is called on it before the reload starts.
            activity.footerView.refreshFooter();
            activity.footerView.setDisClick();
            activity.loadMode = 2;
            activity.pageIndex = 1;
            activity.startLoading();
        }
    }
}
