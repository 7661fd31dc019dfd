/*
 * Handles clicks for MyShowImgActivity's buttons and, through the default branch, for any other
 * view it is set on, reading and changing the activity's fields directly. The OK button returns
 * the loaded file or waits for it behind a progress dialog; the file-name dialog exports the
 * cached image under a .png name; the popup buttons close the popup and then show a dialog or
 * finish.
 */
package com.pelnevio.zone.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

final class ShowImgButtonListener implements View.OnClickListener {
	
	final MyShowImgActivity activity;
	
	ShowImgButtonListener(MyShowImgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok_b:
            // While loading, OK marks the wait (onResult clicks it again) and shows a cancelable
            // progress dialog. After loadFinished, OK returns loadedPath as RETURN_FILE with RESULT_OK.
            if (!activity.loadFinished) {
            	activity.waitingForLoad = true;
            	// The dialog is created only once. Repeated presses do not stack dialogs.
            	if (activity.progressDialog == null) {
            		activity.progressDialog = new CompressProgressDialog(this, activity.baseContext);
            		activity.progressDialog.setIndeterminate(false);
            		activity.progressDialog.setMessage(activity.getString(R.string.compress_ing));
            		activity.progressDialog.setCancelable(true);
            		activity.progressDialog.show();
            	}
            } else {
                Intent intent = new Intent();
                intent.putExtra("RETURN_FILE", activity.loadedPath);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            break;
        case R.id.btn_cancel_b:
            activity.finish();
            break;
        case R.id.btn_ok:
        	if (activity.inputDialog != null) {
        		activity.inputDialog.dismiss();
        	}
            // The input dialog is already dismissed, so an empty name only shows a toast and
            // nothing is exported.
            String name = activity.contentEdit.getText().toString().trim();
            if (name.equals("")) {
                GToast.showToast(activity.baseContext, R.string.str_file_name_empty);
            } else {
                // endsWith is case-sensitive: "photo" becomes "photo.png" and "a.PNG" becomes
                // "a.PNG.png".
                if (!name.endsWith(".png")) {
                    name += ".png";
                }

                int result = ImageCache.exportCachedFile(activity.bigUrl, name);

                // Results -1, 0 and 1 each map to a toast; any other result shows nothing.
                if (result == -1) {
                    GToast.showToast(activity.baseContext, R.string.str_save_fail);
                } else if (result == 0) {
                    GToast.showToast(activity.baseContext, R.string.no_sd_card);
                } else if (result == 1) {
                    GToast.showToast(activity.baseContext, R.string.str_save_success);
                }
            }
            break;
        case R.id.btn_cancel_d:
        	if (activity.inputDialog != null) {
        		activity.inputDialog.dismiss();
        	}    		
            break;
        case R.id.btn_save:
        	// The popup is dismissed before the activity's dialog with this id is shown.
        	activity.popupWindow.dismiss();
            activity.showDialog(1322);
            break;
            
        case R.id.btn_del:
        	activity.popupWindow.dismiss();
        	activity.showDialog(8090);
        	break;
        case R.id.btn_cancel:
        	activity.popupWindow.dismiss();
        	activity.finish();
        	break;

        default:
            // needDel 0 or 1 shows the popup centred with a y offset of SCREEN_HEIGHT - 60,
            // needDel 4 does nothing, and any other value finishes the activity.
            if (activity.needDel == 1 || activity.needDel == 0) {
            	activity.popupWindow.showAtLocation(
            			activity.contentView, Gravity.CENTER,
            			0, StorageUtils.SCREEN_HEIGHT - 60);
            }else if (activity.needDel != 4) {
                activity.finish();
            }
            break;
        }
    }

}
