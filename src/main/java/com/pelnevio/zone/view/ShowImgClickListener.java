/*
 * Dispatches every tap in ShowImgActivity by view id. It saves the large image under a
 * user-entered name, closes the viewer, returns the processed file in mode 4 once it is ready, or
 * opens the save or delete dialog. For other views it shows the popup or finishes.
 */
package com.pelnevio.zone.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.StorageUtils;

final class ShowImgClickListener implements View.OnClickListener {

	final ShowImgActivity activity;

	ShowImgClickListener(ShowImgActivity showImgActivity) {
		activity = showImgActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 保存
			if (activity.inputDialog != null) {
				activity.inputDialog.dismiss();
			}
			String fileName = activity.fileNameEdit.getText().toString()
					.trim();
			// An empty name stops here with a toast; the input dialog is already closed by this
			// point.
			if (fileName.equals("")) {
				GToast.showToast(activity.baseContext,
						R.string.str_file_name_empty);
				return;
			}
			// A name like photo becomes photo.png, and photo.jpg becomes photo.jpg.png.
			if (!fileName.endsWith(".png")) {
				fileName += ".png";
			}
			// Copies the cached file for bigUrl; -1 means failure, 0 means no SD card, and 1 means
			// success.
			int result = ImageCache.exportCachedFile(
					activity.bigUrl, fileName);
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
			break;
		case R.id.btn_cancel: {// 关闭
			activity.popupWindow.dismiss();
			activity.finish();
		}
			break;
		case R.id.btn_ok_b: {
			// Before onResult arrives, the press is remembered and a progress dialog is shown
			// once; onResult then replays this click.
			if (!activity.uploaded) {
				activity.waitingForUpload = true;
				if (activity.progressDialog == null) {
					activity.progressDialog = new CompressProgressDialog(
							this, activity.baseContext);
					activity.progressDialog.setIndeterminate(false);
					activity.progressDialog.setMessage(activity
							.getString(R.string.compress_ing));
					activity.progressDialog.setCancelable(true);
					activity.progressDialog.show();
				}
				break;
			}
			// 返回处理后的文件路径
			Intent data = new Intent();
			// resultPath is null if processing failed.
			data.putExtra("RETURN_FILE", activity.resultPath);
			activity.setResult(-1, data);
			activity.finish();
		}
			break;
		case R.id.btn_cancel_b: {
			activity.finish();
		}
			break;
		case R.id.btn_save:
			activity.popupWindow.dismiss();
			// 1322 and 8090 equal the activity's inputDialogId and deleteDialogId.
			activity.showDialog(1322);
			break;
		case R.id.btn_del:
			activity.popupWindow.dismiss();
			activity.showDialog(8090);
			break;
		case R.id.btn_cancel_d: {
			if (activity.inputDialog != null) {
				activity.inputDialog.dismiss();
			}
		}
			break;
		default: {
			// Modes 0 and 1 open the popup near the bottom, mode 4 ignores the tap, and any other
			// mode closes the viewer.
			if (activity.needDelMode == 1
					|| activity.needDelMode == 0) {
				activity.popupWindow
						.showAtLocation(activity.imageLayout, Gravity.CENTER,
								0, StorageUtils.SCREEN_HEIGHT - 60);
			} else if (activity.needDelMode != 4) {
				activity.finish();
			}
		}
		}
	}
}
