/*
 * The wait dialog for Tencent authorization. When it stops, which happens on dismiss, it
 * interrupts the activity's current worker thread, if there is one.
 */
package com.pelnevio.zone.weibosyn;

import android.app.ProgressDialog;
import android.content.Context;

final class TenxAuthorizeDialog extends ProgressDialog {
	final SynAuthorizeActivity activity;
	
	TenxAuthorizeDialog(SynAuthorizeActivity synAuthorizeActivity, Context context) {
		super(context);
		this.activity = synAuthorizeActivity;
	}

	public final void onStop() {
		if (activity.thread != null) {
			activity.thread.interrupt();
		}
	}

}
