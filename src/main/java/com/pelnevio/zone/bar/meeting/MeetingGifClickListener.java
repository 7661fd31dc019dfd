/*
 * Inserts a GIF picked in the meeting editor's GifView into the message text held by gifEditor.
 */
package com.pelnevio.zone.bar.meeting;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class MeetingGifClickListener implements GifClickListener {
	final MeetingWriteActivity activity;
	
	MeetingGifClickListener(MeetingWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGifClick(GifItem gifItem) {
		activity.gifEditor.insertGif(gifItem);
	}

}
