/*
 * Ends the list view's pull-to-refresh and stamps the saved model with the current time when that
 * model exists.
 */
package com.pelnevio.zone.bar.meeting;

import java.util.Date;

final class PublicListRefreshTask implements Runnable {
    final MeetingPublicListActivity activity;

    PublicListRefreshTask(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void run() {
        activity.listView.finishRefresh();
        // With a null savedModel the stamp is skipped, but the refresh has already ended.
        if (activity.savedModel != null)
            activity.savedModel.setUpDate(new Date());
    }
}
