/*
 * Editor listener that starts a login attempt on LoginActivity when the keyboard's Done action
 * fires.
 */
package com.pelnevio.zone.bar.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorListener implements TextView.OnEditorActionListener {
	
	final LoginActivity activity;

	LoginEditorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView exampleView, int id,
			KeyEvent event) {
		if (id == EditorInfo.IME_ACTION_DONE) {
			activity.attemptLogin();
		}
		// Returning false leaves the action unconsumed, so the TextView's own handling still runs.
		return false;
	}

}
