/*
 * Loads the next page of the public meeting list by raising pageIndex and calling loadList with
 * pageNumber, guarded by the loading flag.
 */
package com.pelnevio.zone.bar.meeting;

final class PublicListNextPageTask implements Runnable {
    final MeetingPublicListActivity activity;

    PublicListNextPageTask(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void run() {
        if (!activity.loading) {
            // pageIndex is raised only when no load is running, so a skipped call does not move
            // the page.
            activity.pageIndex++;
            activity.loading = true;
            MeetingPublicListActivity.loadList(activity, activity.pageNumber);
            activity.loading = false;
        }
    }
}
