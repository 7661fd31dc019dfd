/*
 * Forwards each GIF passed to onGifClick into the reply activity's input view through insertGif;
 * it keeps no state of its own.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

/**
 * Gif item click listener
 * <br/>
 */
final class GifClickHandler implements GifClickListener
{
    final WinebarLeavewordReplyActivity activity;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    GifClickHandler(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onGifClick(GifItem gif)
    {
        activity.inputView.insertGif(gif);
    }
}
