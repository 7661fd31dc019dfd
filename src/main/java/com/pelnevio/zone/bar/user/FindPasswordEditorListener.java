/*
 * Editor listener that starts the password reset on FindPasswordActivity when the keyboard's Done
 * action fires.
 */
package com.pelnevio.zone.bar.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FindPasswordEditorListener implements TextView.OnEditorActionListener {
	
	final FindPasswordActivity activity;

	FindPasswordEditorListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView exampleView, int id,
			KeyEvent event) {
		// Any other IME action is ignored.
		if (id == EditorInfo.IME_ACTION_DONE) {
			activity.requestReset();
		}
		// Returning false leaves the action unconsumed, so the TextView's own handling still runs.
		return false;
	}

}
