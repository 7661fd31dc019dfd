/*
 * Starts registration when the keyboard's Done action fires in the register form.
 */
package com.pelnevio.zone.bar.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterEditorActionListener implements
		TextView.OnEditorActionListener {
	final RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			activity.startRegister();
			// Returning false, as for every other action id, leaves the editor's default handling
			// of the action in place.
			return false;
		}
		return false;
	}// onEditorAction
}
