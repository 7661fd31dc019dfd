/*
 * Ends the bar list's pull-to-refresh; UpdateTimeRunnable posts it to the UI thread.
 */
package com.pelnevio.zone.bar.index;

final class StopRefreshRunnable implements Runnable
{
    final UpdateTimeRunnable task;

    StopRefreshRunnable(UpdateTimeRunnable uptimerun)
    {
        task = uptimerun;
    }

    public final void run()
    {
        task.activity.barList.finishRefresh();
    }
}
