/*
 * Dialog button listener that opens the next screen only when rememberLogin shows that LoginTask's
 * last login succeeded.
 */
package com.pelnevio.zone.bar.user;

import android.content.DialogInterface;

final class LoginConfirmListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;

	LoginConfirmListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.rememberLogin) {
			activity.openNextActivity();
		}
	}

}
