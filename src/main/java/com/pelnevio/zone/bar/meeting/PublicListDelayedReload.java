/*
 * Reloads the public meeting list with mode 2 unless a load is already running, disabling clicks
 * on the footer first.
 */
package com.pelnevio.zone.bar.meeting;

final class PublicListDelayedReload implements Runnable {
    final MeetingPublicListActivity activity;

    PublicListDelayedReload(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void run() {
        if (!activity.loading) {
            // The flag is set before the load so a second trigger skips, and it is cleared once
            // loadList returns.
            activity.loading = true;
            activity.footerView.setDisClick();
            MeetingPublicListActivity.loadList(activity, 2);
            activity.loading = false;
        }
    }
}
