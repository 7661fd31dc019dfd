/*
 * Turns numeric message codes from the image-viewing activity into UI steps on the handler's
 * thread. 109 opens a cancellable wait dialog and, unless the activity's needDelMode is 4, asks
 * the activity to send 129. 129 starts a BitmapLoadTask on a new thread. 99 shows the loaded
 * bitmap, 88 shows the failure image, and 100 only closes the dialog.
 */
package com.pelnevio.zone.view;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;

final class ImageHandler extends Handler {
	final ShowImgActivity activity;
	
	ImageHandler(ShowImgActivity showImgActivity) {
		this.activity = showImgActivity;
	}

	public final void handleMessage(Message msg) {
         if(Thread.currentThread().isInterrupted()){
        	return;
        }
        switch (msg.what) {
        case 88:
        	if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
        	activity.imageView.setImageResource(R.drawable.load_big_fail);
        	break;
        case 99:
        	if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
        	activity.imageView.setImageBitmap(activity.bigBitmap);
        	break;
        case 100:
        	if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
            break;
		case 109:
			// The dialog gets this handler as well as the activity's base context.
			activity.progressDialog= new DealProgressDialog(this,activity.baseContext);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setMessage(activity.getString(R.string.reg_wait));
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.show();
			if (activity.needDelMode!=4) {
				activity.sendMsg(129);
			}
			break;
        case 129:
        	activity.runnable=new BitmapLoadTask(this);
			new Thread(activity.runnable).start();
			break;
		}
      
    }

}
