/*
 * On the recorder's maximum-duration event, sets the owner's state to 16 and then calls
 * stopRecording, which releases the recorder and leaves state at 2.
 */
package com.pelnevio.zone.net;

import android.media.MediaRecorder;

final class RecorderInfoListener implements
		MediaRecorder.OnInfoListener {
	final AudioRecorder owner;

	RecorderInfoListener(AudioRecorder owner) {
		this.owner = owner;
	}

	@Override
	public final void onInfo(MediaRecorder recorder, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			
			owner.state = 16;
			owner.stopRecording();
			
			
		}
	}
	
}
