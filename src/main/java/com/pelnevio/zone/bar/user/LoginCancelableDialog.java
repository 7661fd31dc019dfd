/*
 * Progress dialog for LoginActivity whose onStop interrupts the activity's dealThread, when one
 * exists, so the worker can notice and stop.
 */
package com.pelnevio.zone.bar.user;

import android.app.ProgressDialog;
import android.content.Context;

final class LoginCancelableDialog extends ProgressDialog {

	final LoginActivity activity;

	LoginCancelableDialog(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onStop() {
		if (activity.dealThread != null) {
			activity.dealThread.interrupt();
		}
	}

}
