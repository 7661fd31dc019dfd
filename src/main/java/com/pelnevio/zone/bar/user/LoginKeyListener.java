/*
 * Key listener that starts a login when D-pad center or Enter is pressed. It returns false so the
 * key event still propagates to other handlers.
 */
package com.pelnevio.zone.bar.user;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {
	
	final LoginActivity activity;

	LoginKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER :
			case KeyEvent.KEYCODE_ENTER : {
				activity.attemptLogin();
			}
			break;
			default:
				break;
		}
		return false;
	}

}
