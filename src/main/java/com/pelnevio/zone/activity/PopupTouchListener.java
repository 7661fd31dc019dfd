package com.pelnevio.zone.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevio.zone.util.LogUtils;

final class PopupTouchListener implements View.OnTouchListener {
	final PhotoBigViewTrue outer;

	PopupTouchListener(PhotoBigViewTrue photobigviewtrue) {
		super();
		outer = photobigviewtrue;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		LogUtils.logWarning(event.getAction() + "");
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			outer.popupWindow.dismiss();
		}
		return false;
	}
}
