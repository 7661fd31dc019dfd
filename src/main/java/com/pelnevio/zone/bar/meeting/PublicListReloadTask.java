/*
 * Reloads the public meeting list in the mode held in pendingMode, and does nothing while another
 * load is in progress.
 */
package com.pelnevio.zone.bar.meeting;

final class PublicListReloadTask implements Runnable {
    final MeetingPublicListActivity activity;

    PublicListReloadTask(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void run() {
        if (!activity.loading) {
            // The flag brackets loadList, so the other tasks here that check loading skip while it
            // runs.
            activity.loading = true;
            MeetingPublicListActivity.loadList(activity, activity.pendingMode);
            activity.loading = false;
        }
    }
}
