/*
 * The wait dialog for Sina authorization. When it stops, which happens on dismiss, it interrupts
 * the activity's current worker thread, if there is one.
 */
package com.pelnevio.zone.weibosyn;

import android.app.ProgressDialog;
import android.content.Context;

final class SinaAuthorizeDialog extends ProgressDialog {
	final SynAuthorizeActivity activity;
	
	SinaAuthorizeDialog(SynAuthorizeActivity synAuthorizeActivity, Context context) {
		super(context);
		this.activity = synAuthorizeActivity;
	}

	public final void onStop() {
		if (activity.thread != null) {
			activity.thread.interrupt();
		}
	}

}
