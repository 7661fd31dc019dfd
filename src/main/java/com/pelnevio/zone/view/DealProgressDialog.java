/*
 * Progress dialog whose onStop interrupts the activity's dealThread, if one exists, and then
 * always sends message 100 through the activity's sendMsg.
 */
package com.pelnevio.zone.view;

import android.app.ProgressDialog;
import android.content.Context;

final class DealProgressDialog extends ProgressDialog {

	final ImageHandler handler;

	DealProgressDialog(ImageHandler iHandler,
			Context baseContext) {
        super(baseContext);
        handler = iHandler;
    }

	@Override
	public final void onStop() {
		if (handler.activity.dealThread != null) {
			handler.activity.dealThread.interrupt();
		}
		handler.activity.sendMsg(100);
	}

}
