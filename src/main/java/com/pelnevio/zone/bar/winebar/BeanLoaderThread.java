/*
 * Runs on its own thread and walks the activity's leaveWords list, calling downloadMedia for each
 * entry whose getUrlErr is not "1". After the loop it posts a single header update if at least one
 * download was started.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.datamodel.IBaseBean;

/**
 * leave word detail media loader thread
 * <br/>
 */
final class BeanLoaderThread extends Thread
{
    final WinebarIndexActivity activity;
    
    /**
     * Constructor
     * @param activity WinebarIndexActivity
     */
    private BeanLoaderThread(WinebarIndexActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Constructor
     * @param activity WinebarIndexActivity
     * @param unused byte
     */
    BeanLoaderThread(WinebarIndexActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    public final void run()
    {
        // The early return checks beanList, not leaveWords. A null leaveWords is handled by the
        // loop condition instead, which then runs zero times.
        if (activity.beanList == null)
        {
            return;
        }

        boolean isUpdateHead = false;

        for (int i = 0; null != activity.leaveWords && i < activity.leaveWords.size(); i++)
        {
            IBaseBean leaveword = (IBaseBean) activity.leaveWords.get(i);

            String errUrl = leaveword.getUrlErr();
            if ("1".equals(errUrl))
            {
                continue;
            }

            // Example: three entries with url-error values "1", "0" and null give two downloads
            // and isUpdateHead true. If every entry is "1", no header update is posted.
            isUpdateHead = true;
            activity.downloadMedia(leaveword);
        }

        if (isUpdateHead)
        {
            activity.postHeaderUpdate();
        }
    }
}
