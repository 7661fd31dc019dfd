/*
 * Handles clicks from the popup and save-dialog buttons of PhotoBigViewTrue. Delete and save open
 * dialogs 2012 and 2013, cancel closes the viewer, and OK exports the current photo's cached file
 * under the name typed by the user.
 */
package com.pelnevio.zone.activity;

import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

final class PhotoClickListener implements View.OnClickListener {
	final PhotoBigViewTrue activity;

	PhotoClickListener(PhotoBigViewTrue activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			activity.showDialog(2012);
			activity.popupWindow.dismiss();
			break;
		case R.id.btn_save:
			activity.showDialog(2013);
			activity.popupWindow.dismiss();
			break;
		case R.id.btn_cancel:
			activity.popupWindow.dismiss();
			activity.finish();
			break;
		case R.id.btn_cancel_d:
			if (activity.saveDialog != null) {
				activity.saveDialog.dismiss();
			}
			break;
		case R.id.btn_ok:
			if (activity.saveDialog != null) {
				activity.saveDialog.dismiss();
			}
			// An empty name shows a toast and stops; any other name gets ".png" added unless it
			// already ends with it.
			String fileName = activity.nameEditText.getText().toString().trim();
			if (fileName.equals("")) {
				GToast.showToast(activity.baseContext,
						R.string.str_file_name_empty);
				break;
			}
			if (!fileName.endsWith(".png")) {
				fileName += ".png";
			}
			if (activity.photoList != null
					&& activity.currentIndex < activity.photoList.size()) {
				// Only results -1, 0 and 1 show a toast, and any other return value passes
				// silently.
				int result = ImageCache.exportCachedFile(
						((PhotoBean) activity.photoList.get(activity.currentIndex))
								.getPhotoUrl(), fileName);
				if (result == -1) {
					GToast.showToast(activity.baseContext,
							R.string.str_save_fail);
				} else if (result == 0) {
					GToast.showToast(activity.baseContext,
							R.string.no_sd_card);
				} else if (result == 1) {
					GToast.showToast(activity.baseContext,
							R.string.str_save_success);
				}
			}
			break;
		}
	}
}
