package com.pelnevio.zone.activity;

import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

/**
 * Handles the popup and save-dialog buttons of PhotoBigViewTrue.
 */
final class PhotoClickListener implements View.OnClickListener {
	final PhotoBigViewTrue outer;

	PhotoClickListener(PhotoBigViewTrue photobigviewtrue) {
		super();
		outer = photobigviewtrue;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			outer.showDialog(2012);
			outer.popupWindow.dismiss();
			break;
		case R.id.btn_save:
			outer.showDialog(2013);
			outer.popupWindow.dismiss();
			break;
		// Cancel also closes the viewer.
		case R.id.btn_cancel:
			outer.popupWindow.dismiss();
			outer.finish();
			break;
		case R.id.btn_cancel_d:
			if (outer.saveDialog != null) {
				outer.saveDialog.dismiss();
			}
			break;
		case R.id.btn_ok:
			if (outer.saveDialog != null) {
				outer.saveDialog.dismiss();
			}
			// The dialog is dismissed before the name is checked, so an empty name only shows a
			// toast.
			String fileName = outer.nameEditText.getText().toString().trim();
			if (fileName.equals("")) {
				GToast.showToast(outer.baseContext,
						R.string.str_file_name_empty);
				break;
			}
			// The check is case-sensitive: "a.PNG" becomes "a.PNG.png".
			if (!fileName.endsWith(".png")) {
				fileName += ".png";
			}
			if (outer.photoList != null
					&& outer.currentIndex < outer.photoList.size()) {
				int result = ImageCache.exportCachedFile(
						((PhotoBean) outer.photoList.get(outer.currentIndex))
								.getPhotoUrl(), fileName);
				// Results are -1 for a failed save, 0 for no SD card and 1 for success; any other
				// value shows nothing.
				if (result == -1) {
					GToast.showToast(outer.baseContext,
							R.string.str_save_fail);
				} else if (result == 0) {
					GToast.showToast(outer.baseContext,
							R.string.no_sd_card);
				} else if (result == 1) {
					GToast.showToast(outer.baseContext,
							R.string.str_save_success);
				}
			}
			break;
		}
	}
}
