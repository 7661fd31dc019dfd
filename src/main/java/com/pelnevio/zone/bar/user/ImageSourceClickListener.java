/*
 * Handles a pick in the image-source dialog. Items 0 and 1 both open SelImgOrCamera for a result
 * with request code 1034, and any other index does nothing.
 */
package com.pelnevio.zone.bar.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.util.SelImgOrCamera;

final class ImageSourceClickListener implements DialogInterface.OnClickListener {
	final UserOperate operate;

	ImageSourceClickListener(UserOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// The two intents differ only in the isTake extra, 23 here and 13 below. Both pass wh_need
		// 0 and ask for a 115 by 115 output.
		case 0:
			Intent local = new Intent(operate.baseContext,
					SelImgOrCamera.class);
			local.putExtra("isTake", 23);
			local.putExtra("wh_need", 0);
			local.putExtra("outputX", 115);
			local.putExtra("outputY", 115);
			operate.startActivityForResult(local, 1034);
			break;
		case 1:
			Intent camera = new Intent(operate.baseContext,
					SelImgOrCamera.class);
			camera.putExtra("isTake", 13);
			camera.putExtra("wh_need", 0);
			camera.putExtra("outputX", 115);
			camera.putExtra("outputY", 115);
			operate.startActivityForResult(camera, 1034);
			break;
		default:
			break;
		}// switch
	}
}
