/*
 * Progress dialog for UserOperate that interrupts the operate's dealThread when the dialog stops,
 * if that thread is set.
 */
package com.pelnevio.zone.bar.user;

import android.app.ProgressDialog;
import android.content.Context;

final class UserProgressDialog extends ProgressDialog {
	final UserOperate operate;

	UserProgressDialog(UserOperate operate, Context context) {
		super(context);
		this.operate = operate;
	}

	@Override
	public final void onStop() {
		if (operate.dealThread != null) {
			operate.dealThread.interrupt();
		}
	}
}
