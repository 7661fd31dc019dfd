/*
 * Starts deletion of the current photo on the detail screen when the yes button of the delete
 * dialog is pressed.
 */
package com.pelnevio.zone.bar.setting;

import android.content.DialogInterface;

final class DeletePhotoConfirmListener implements android.content.DialogInterface.OnClickListener {
	final PhotoDetailClickListener parent;

	DeletePhotoConfirmListener(PhotoDetailClickListener photodetailclicklistener) {
		this.parent = photodetailclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		PhotoDetailActivity.startPhotoDelete(parent.activity);
	}
}
