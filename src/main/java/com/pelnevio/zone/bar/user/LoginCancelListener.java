/*
 * Dialog button listener that only hides LoginActivity's progress indicator through hideProgress.
 */
package com.pelnevio.zone.bar.user;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;

	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.hideProgress();
	}

}
