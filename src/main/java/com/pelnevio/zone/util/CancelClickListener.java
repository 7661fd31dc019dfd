/*
 * Dialog button handler that only dismisses the activity's alertDialog; the activity stays open
 * and no result is set.
 */
package com.pelnevio.zone.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final MyShowImgActivity activity;
	CancelClickListener(MyShowImgActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	activity.alertDialog.dismiss();
    }
}
