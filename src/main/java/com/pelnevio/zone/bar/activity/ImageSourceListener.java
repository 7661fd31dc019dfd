/*
 * Handles the image source dialog. Item 0 opens SelImgOrCamera with isTake 2 under request code 1,
 * and item 1 with isTake 1 under code 2. The activity's onActivityResult handles each code.
 */
package com.pelnevio.zone.bar.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.util.SelImgOrCamera;

final class ImageSourceListener implements DialogInterface.OnClickListener {
	final ActivityCreateActivity activity;

	ImageSourceListener(ActivityCreateActivity activityCreateActivity) {
		this.activity = activityCreateActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent i = new Intent(activity.baseContext,SelImgOrCamera.class);
			i.putExtra("isTake", 2);
			activity.startActivityForResult(i, 1);
			break;
		case 1:
			Intent m = new Intent(activity.baseContext,SelImgOrCamera.class);
			m.putExtra("isTake", 1);
			activity.startActivityForResult(m, 2);
			break;
		default:
			break;
		}
	}
}
