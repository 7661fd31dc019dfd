package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.net.ImageCache;

/**
 * Runnable class that loads the leave word's url
 * <br/>
 */
final class DeleteAudioRunnable implements Runnable
{
    final WinebarLeavewordReplyActivity activity;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    DeleteAudioRunnable(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public final void run()
    {
        if (null != activity.leaveWord)
        {
            // The url is loaded without caching and the result is not used. Code 9 is sent only
            // when leaveWord is non-null.
            ImageCache.loadBitmapNoCache(activity.leaveWord.getUrl());
            activity.sendMsg(9);
        }
    }
}
