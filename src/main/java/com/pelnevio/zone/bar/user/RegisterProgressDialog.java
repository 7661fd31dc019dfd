/*
 * Progress dialog for RegisterActivity that interrupts the activity's dealThread when the dialog
 * stops, if that thread is set.
 */
package com.pelnevio.zone.bar.user;

import android.app.ProgressDialog;
import android.content.Context;

final class RegisterProgressDialog extends ProgressDialog {
	final RegisterActivity activity;

	RegisterProgressDialog(RegisterActivity activity, Context context) {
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
