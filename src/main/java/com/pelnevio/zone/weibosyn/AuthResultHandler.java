/*
 * Turns authorization results posted by SynAuthorizeActivity into toasts on the handler's thread.
 * 90 and 80 report success for the two platforms. -90 and -80 report failure and also untick that
 * platform's check box, so the screen no longer shows that platform as linked. Nothing is done if
 * the handling thread has been interrupted.
 */
package com.pelnevio.zone.weibosyn;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class AuthResultHandler extends Handler {
	final SynAuthorizeActivity activity;
	
	AuthResultHandler(SynAuthorizeActivity synAuthorizeActivity) {
		this.activity = synAuthorizeActivity;
	}

	public final void handleMessage(Message msg) {
         if(Thread.currentThread().isInterrupted()){
        	return;
        }
        switch (msg.what) {
        //sina success or not
        case 90:
        	GToast.showTextToast(activity.context, activity.getString(R.string.sina_authorize_success));
            break;
        case -90:
        	// The null checks let a failure code arrive safely even when a check box reference is
        	// unset.
        	if(activity.sinaCheckBox!=null){
        		activity.sinaCheckBox.setChecked(false);
        	}
        	GToast.showTextToast(activity.context, activity.getString(R.string.sina_authorize_fail));
            break;
            //tenx success or not
        case 80:
        	GToast.showTextToast(activity.context, activity.getString(R.string.tenx_authorize_success));
            break;
        case -80:
        	if(activity.tenxCheckBox!=null){
        		activity.tenxCheckBox.setChecked(false);
        	}
        	GToast.showTextToast(activity.context, activity.getString(R.string.tenx_authorize_fail));
            break;
		}
      
    }

}
