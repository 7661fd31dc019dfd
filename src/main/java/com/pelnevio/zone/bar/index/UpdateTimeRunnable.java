/*
 * Reloads the bar list with mode 1 and barType "-1" unless a load is running. It then ends the
 * refresh on the UI thread, stamps the saved model with the current time and sends message 91.
 */
package com.pelnevio.zone.bar.index;

import java.util.Date;

final class UpdateTimeRunnable implements Runnable
{
    final BarIndexActivity activity;

    UpdateTimeRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        if (!activity.loading)
        {
            activity.barListFooter.setDisClick();
            activity.barType = "-1";
            activity.loadBars(1);
            activity.runOnUiThread(new StopRefreshRunnable(this));

            activity.savedModel.setUpDate(new Date());
            activity.sendMsg(91);
        }
    }
}
