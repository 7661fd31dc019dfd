/*
 * Touch handler that dismisses the activity's popup window on a touch outside it; returning false
 * leaves every event unconsumed for other handlers.
 */
package com.pelnevio.zone.util;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchListener implements View.OnTouchListener {

	final MyShowImgActivity activity;
	
	DialogTouchListener(MyShowImgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.popupWindow.dismiss();
		}
		return false;
	}

}
