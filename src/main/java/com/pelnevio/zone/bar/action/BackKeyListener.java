/*
 * Dialog key listener that finishes the detail activity on any back-key event, the down event
 * included, and consumes it; other keys return false so the dialog handles them.
 */
package com.pelnevio.zone.bar.action;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {   

	final ActionDetailActivity activity;   

	BackKeyListener(ActionDetailActivity activity) {    this.activity = activity;   }  
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		activity.finish();
		return true;
	}
}
