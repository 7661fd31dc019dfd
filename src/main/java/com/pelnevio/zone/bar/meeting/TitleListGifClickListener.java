/*
 * Inserts a gif chosen from the gif panel into the reply input of MeetingTitleListActivity.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class TitleListGifClickListener implements GifClickListener {
    final MeetingTitleListActivity activity;

    TitleListGifClickListener(MeetingTitleListActivity meetingtitlelistactivity) {
        activity = meetingtitlelistactivity;
    }

    @Override
    public final void onGifClick(GifItem gifitem) {
        activity.inputView.insertGif(gifitem);
    }
}
