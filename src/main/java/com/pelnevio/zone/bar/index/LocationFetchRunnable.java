/*
 * Waits for the current location, stores it and its city name on the activity, and only then sends
 * message 9606, so the handler reads filled fields.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.BarMainActivity;

final class LocationFetchRunnable implements Runnable
{
    final BarIndexActivity activity;

    LocationFetchRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        activity.loc = BarMainActivity.waitForLocation();

        activity.cityName = LocationSource.getCityName(activity.loc);

        activity.sendMsg(9606);
    }
}
