/*
 * Raises pageIndex by one, then calls loadResponses on MeetingTitleListActivity to fetch that page
 * of replies.
 */
package com.pelnevio.zone.bar.meeting;

final class TitleListNextPageTask implements Runnable {
    final MeetingTitleListActivity activity;

    TitleListNextPageTask(MeetingTitleListActivity meetingtitlelistactivity) {
        activity = meetingtitlelistactivity;
    }

    @Override
    public final void run() {
        activity.pageIndex++;
        activity.loadResponses();
    }
}
