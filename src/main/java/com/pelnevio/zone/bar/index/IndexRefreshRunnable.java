/*
 * Refreshes the activity adapter with isTouchable cleared for the duration, so touch listeners
 * that check the flag ignore touches during the redraw.
 */
package com.pelnevio.zone.bar.index;

final class IndexRefreshRunnable implements Runnable
{
    final BarIndexActivity activity;

    IndexRefreshRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        activity.isTouchable = false;
        if (activity.actAdapter != null) activity.actAdapter.notifyDataSetChanged();
        activity.isTouchable = true;
    }
}
