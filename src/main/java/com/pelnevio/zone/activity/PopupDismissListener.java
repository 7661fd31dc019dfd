package com.pelnevio.zone.activity;

import android.view.View;

/**
 * Clicks on the popup's own view close it; its buttons have their own listener.
 */
final class PopupDismissListener implements View.OnClickListener {
	final PhotoBigViewTrue outer;

	PopupDismissListener(PhotoBigViewTrue photobigviewtrue) {
		super();
		outer = photobigviewtrue;
	}

	@Override
	public final void onClick(View v) {
		outer.popupWindow.dismiss();
	}
}
