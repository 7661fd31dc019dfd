/*
 * Submits the new password when the keyboard's Done action fires on the password field.
 */
package com.pelnevio.zone.bar.user;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements
		TextView.OnEditorActionListener {
	final PasswordOperate operate;

	// 密码输入FILED

	PasswordEditorActionListener(PasswordOperate operate) {
		this.operate = operate;
	}

	@Override
	public final boolean onEditorAction(android.widget.TextView v, int actionId,
			KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			operate.submitNewPassword();
			// Returning false leaves the editor's own handling of the action in place, as for
			// every other action id.
			return false;
		default:
			break;
		}
		return false;
	} // onEditorAction
}
