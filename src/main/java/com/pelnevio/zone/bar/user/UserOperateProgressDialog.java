/*
 * Progress dialog for UserOperate whose onStop interrupts the operate's dealThread, when one
 * exists, so closing it stops the worker.
 */
package com.pelnevio.zone.bar.user;

import android.app.ProgressDialog;
import android.content.Context;

final class UserOperateProgressDialog extends ProgressDialog {
	
	final UserOperate operate;

	UserOperateProgressDialog(UserOperate operate, Context context) {
		super(context);
		this.operate = operate;
	}

	@Override
	public final void onStop() {
		if(operate.dealThread != null) {
			operate.dealThread.interrupt();
		}
	}

}
