/*
 * Posted by FindPeopleLoadMoreListener when no load can start; it resets the refresh view's footer
 * on the UI thread.
 */
package com.pelnevio.zone.bar.findPeople;

final class FindPeopleLoadMoreRunnable implements Runnable
{

    final FindPeopleLoadMoreListener listener;

    FindPeopleLoadMoreRunnable(FindPeopleLoadMoreListener findpeoplerequiredlistener)
    {
        listener = findpeoplerequiredlistener;
    }

    public final void run()
    {
        listener.activity.refreshView.resetFooter();
    }
}
