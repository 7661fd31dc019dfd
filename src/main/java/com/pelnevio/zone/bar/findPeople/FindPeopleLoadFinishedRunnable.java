/*
 * Posted to the UI thread by FindPeopleFooterLoadTask after a successful load in mode 3; it resets
 * the refresh view's footer.
 */
package com.pelnevio.zone.bar.findPeople;

final class FindPeopleLoadFinishedRunnable implements Runnable
{

    final FindPeopleFooterLoadTask task;

    FindPeopleLoadFinishedRunnable(FindPeopleFooterLoadTask findpeoplefooterloadtask)
    {
        task = findpeoplefooterloadtask;
    }

    public final void run()
    {
        task.listener.activity.refreshView.resetFooter();
    }
}
