/*
 * A progress dialog for the photo detail screen that, when it stops, interrupts the screen's
 * dealThread if one is set.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

final class PhotoProgressDialog extends ProgressDialog {
	final PhotoDetailActivity activity;

	PhotoProgressDialog(PhotoDetailActivity activity, Context context) { 
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onStop() {
		if (activity.dealThread != null)
			activity.dealThread.interrupt();
	}
}
