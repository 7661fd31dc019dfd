/*
 * Confirm button handler that sets RESULT_OK, dismisses the alert dialog and the popup window when
 * one exists, then finishes the activity, in that order.
 */
package com.pelnevio.zone.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final MyShowImgActivity activity;
	ConfirmClickListener(MyShowImgActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	activity.setResult(Activity.RESULT_OK);
    	activity.alertDialog.dismiss();
    	if (activity.popupWindow != null) {
    		activity.popupWindow.dismiss();
    	}
        activity.finish();
    }
}
