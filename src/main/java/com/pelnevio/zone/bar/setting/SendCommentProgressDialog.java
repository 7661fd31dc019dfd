/*
 * The progress dialog shown while a comment is sent; when it stops, it interrupts the detail
 * screen's dealThread, reached through the click listener that created it.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

final class SendCommentProgressDialog extends ProgressDialog {
	final PhotoDetailClickListener parent;

	SendCommentProgressDialog(PhotoDetailClickListener photodetailclicklistener, Context context) {
		super(context);
		this.parent = photodetailclicklistener;
	}

	@Override
	public final void onStop() {
		if (parent.activity.dealThread != null)
			parent.activity.dealThread.interrupt();
	}
}
