/*
 * Decides what a pull-to-refresh on the public meeting list does. It is ended at once while
 * loading or when the list is not at its top. When offline it ends with a network prompt;
 * otherwise clickTask runs on a new thread.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

import java.util.Date;

final class PublicListRefreshListener implements OnRefreshListener {
    final MeetingPublicListActivity activity;

    PublicListRefreshListener(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void onRefresh() {
        if (activity.loading || activity.listView.getFirstVisiblePosition() > 0)
            activity.listView.finishRefresh();
        else if (!DeviceUtil.isNetworkAvailable(activity.baseContext)) {
            // State 1 with a fresh update time matches how message 2 of PublicListHandler ends a
            // refresh.
            activity.listView.setWhichState(1);
            activity.listView.finishRefresh();
            activity.savedModel.setUpDate(new Date());
            activity.setNetwork();
        } else {
            (new Thread(activity.clickTask)).start();
        }
    }
}
