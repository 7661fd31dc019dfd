/*
 * Starts a bar load with mode 2 unless one is running, setting loading first, then sets barType to
 * "0".
 */
package com.pelnevio.zone.bar.index;

final class StartLoadingRunnable implements Runnable
{
    final BarIndexActivity activity;

    StartLoadingRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        if (!activity.loading)
        {
            activity.loading = true;
            activity.loadBars(2);

            activity.barType = "0";
        }
    }
}
