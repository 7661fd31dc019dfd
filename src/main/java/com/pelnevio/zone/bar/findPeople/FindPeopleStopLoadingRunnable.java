/*
 * Ends the refresh of both the list view and the refresh view, the latter with state 0.
 */
package com.pelnevio.zone.bar.findPeople;

final class FindPeopleStopLoadingRunnable implements Runnable
{

    final FindPeopleMainActivity activity;

    FindPeopleStopLoadingRunnable(FindPeopleMainActivity findpeoplemainactivity)
    {
        activity = findpeoplemainactivity;
    }

    public final void run()
    {
        activity.listView.finishRefresh();
        activity.refreshView.finishRefresh(0);
    }
}
