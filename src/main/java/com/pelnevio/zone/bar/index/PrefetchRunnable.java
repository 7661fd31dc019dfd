/*
 * Refreshes the bar cache for the current area only when both cache objects exist and BarDbOperate
 * reports no stored bars for that area code.
 */
package com.pelnevio.zone.bar.index;

final class PrefetchRunnable implements Runnable
{
    final BarIndexActivity activity;

    PrefetchRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        if (activity.cacheStore != null && activity.cacheManager != null)
        {
            boolean isEmptyArea = BarDbOperate.isAreaEmpty(activity.areaCode);

            // 本地没有该区域的数据时才去加载
            if (isEmptyArea)
            {
                activity.refreshBarCache();
            }
        }
    }
}
