/*
 * Closes the action popup when the popup's content view itself is clicked; its buttons have their
 * own listener.
 */
package com.pelnevio.zone.activity;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
	final PhotoBigViewTrue activity;

	PopupDismissListener(PhotoBigViewTrue activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
