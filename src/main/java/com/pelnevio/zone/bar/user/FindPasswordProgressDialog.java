/*
 * Progress dialog for FindPasswordActivity whose onStop interrupts the activity's dealThread, when
 * one exists, so closing the dialog signals the worker to stop.
 */
package com.pelnevio.zone.bar.user;

import android.app.ProgressDialog;
import android.content.Context;

final class FindPasswordProgressDialog extends ProgressDialog {
	
	final FindPasswordActivity activity;

	FindPasswordProgressDialog(FindPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onStop() {
		if(activity.dealThread != null) {
			activity.dealThread.interrupt();
		}
	}

}
