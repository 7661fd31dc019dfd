/*
 * Walks the activity list of a BarIndexActivity on its own thread, calls checkActivityImage on
 * each entry not marked with err "1", and asks the activity to run its update task once if any
 * entry was checked.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.datamodel.ActivityBean;

final class ActivityRefreshThread extends Thread
{
    final BarIndexActivity activity;

    private ActivityRefreshThread(BarIndexActivity ba)
    {
        activity = ba;
    }

    ActivityRefreshThread(BarIndexActivity ba, byte flag)
    {
        this(ba);
    }

    public final void run()
    {
        if (activity.actBeanList != null)
        {
            boolean changed = false;
            // actBeanList is read again on each pass, and a null list or an index past the end
            // stops the loop. A list that is swapped or shortened meanwhile therefore ends the
            // walk early instead of throwing.
            for (int i = 0; activity.actBeanList != null && i < activity.actBeanList.size(); i++)
            {
                java.util.List list = activity.actBeanList;
                if (list == null) break;
                ActivityBean item;
                try
                {
                    item = (ActivityBean)list.get(i);
                }
                catch (IndexOutOfBoundsException e)
                {
                    break;
                }
                if ("1".equals(item.err)) continue;

                activity.checkActivityImage(item);

                changed = true;
            }
            // runUpdateTask is called once per pass, not once per item.
            if (changed) activity.runUpdateTask();
        }

    }
}
