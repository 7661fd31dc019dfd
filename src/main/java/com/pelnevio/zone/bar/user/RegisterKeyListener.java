/*
 * Starts registration when the D-pad center key or Enter reaches the view.
 */
package com.pelnevio.zone.bar.user;

import android.view.KeyEvent;
import android.view.View;

final class RegisterKeyListener implements View.OnKeyListener { 
	final RegisterActivity activity;

	RegisterKeyListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			activity.startRegister();
			break;
		default:
			break;
		}
		// Returning false for every key code lets the view still handle the key.
		return false;
	}// onKey
}
