/*
 * Runnable that calls MeetingFindBarActivity.loadBars with mode 2 for the activity held by
 * MeetingFindBarHandler.
 */
package com.pelnevio.zone.bar.meeting;

final class FindBarReloadTask implements Runnable {
    final MeetingFindBarHandler handler;

    FindBarReloadTask(MeetingFindBarHandler meetingfindbarhandler) {
        handler = meetingfindbarhandler;
    }

    @Override
    public final void run() {
        MeetingFindBarActivity.loadBars(handler.activity, 2);
    }
}
