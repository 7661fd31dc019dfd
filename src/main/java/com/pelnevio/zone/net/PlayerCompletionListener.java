/*
 * When playback ends, resets the owner's player, sets its state back to idle (0) and notifies the
 * shared stop listener if one is set.
 */
package com.pelnevio.zone.net;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final AudioRecorder owner;

	PlayerCompletionListener(AudioRecorder owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		owner.player.reset();
		owner.state = 0;
		if(AudioRecorder.recordListener!=null){
			AudioRecorder.recordListener.onStopRecord();
		}
	}
}
