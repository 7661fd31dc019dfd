/*
 * Posted to the UI thread by FindPeopleQueryTask after a successful load in mode 3; it resets the
 * refresh view's footer.
 */
package com.pelnevio.zone.bar.findPeople;

final class FindPeopleQueryFinishedRunnable implements Runnable
{

    final FindPeopleQueryTask task;

    FindPeopleQueryFinishedRunnable(FindPeopleQueryTask findpeoplequerytask)
    {
        task = findpeoplequerytask;
    }

    public final void run()
    {
        task.activity.refreshView.resetFooter();
    }
}
