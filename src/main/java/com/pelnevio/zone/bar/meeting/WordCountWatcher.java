/*
 * Updates the word counter under the meeting editor on every text change.
 */
package com.pelnevio.zone.bar.meeting;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;

final class WordCountWatcher implements TextWatcher {
	final MeetingWriteActivity activity;

	WordCountWatcher(MeetingWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * The counter shows 140 minus getRemainingLength() followed by the word string, so 30 gives
	 * 110. It turns negative exactly when WriteClickListener would refuse to send.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// shows how many of the 140 allowed words are left
		activity.wordCountView.setText(new StringBuilder(String.valueOf(140
				- activity.gifEditor.getRemainingLength())).append(activity.getString(R.string.word)).toString());
	}

}
