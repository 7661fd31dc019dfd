/*
 * Main-thread handler for the gift detail screen that skips messages while the current thread is
 * interrupted. Code 99 shows the downloaded gift image or a default picture, 1654 appends a loaded
 * page of gift givers and refreshes the adapter, -44 toasts a load failure, and 33 closes the
 * progress dialog and reports a photo deletion result.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class GiftDetailHandler extends Handler {
   final GiftDetailActivity activity;

   GiftDetailHandler(GiftDetailActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      if(!Thread.currentThread().isInterrupted()) {
         switch(msg.what) {
         case -44:
            // A non-empty server message is shown as is; otherwise arg1 1 gives the data-error
            // toast, 0 the nothing-found toast and any other value the system-error toast.
            if(msg.obj != null && !msg.obj.toString().equals("")) {
               GToast.showTextToast(this.activity.baseContext, msg.obj.toString());
            } else if(msg.arg1 == 1) {
               GToast.showToast(this.activity.baseContext, R.string.dataError);
            } else if(msg.arg1 == 0) {
               GToast.showToast(this.activity.baseContext, R.string.nothinginfo);
            } else {
               GToast.showToast(this.activity.baseContext, R.string.systemError);
            }
            break;
         case 33:
            if(this.activity.progressDialog != null) {
               this.activity.progressDialog.dismiss();
            }

            if(msg.obj != null && !"".equals(msg.obj.toString().trim())) {
               // The user's own message, if present, takes precedence over the code in msg.obj,
               // where "1" means success and "-1" failure.
               if(this.activity.user.getMessage() != null && !"".equals(this.activity.user.getMessage().trim())) {
                  GToast.showTextToast(this.activity.baseContext, this.activity.user.getMessage());
               } else if("1".equals(msg.obj.toString())) {
                  GToast.showToast(this.activity.baseContext, R.string.delphoto_success);
               } else if("-1".equals(msg.obj.toString())) {
                  GToast.showToast(this.activity.baseContext, R.string.delphoto_fail);
               }
            } else {
               GToast.showToast(this.activity.baseContext, R.string.delphoto_fail);
            }
            break;
         case 99:
            if(this.activity.bitmap != null && this.activity.picImage != null) {
               this.activity.picImage.setImageBitmap(this.activity.bitmap);
            } else if(this.activity.bitmap == null && this.activity.picImage != null) {
               this.activity.picImage.setImageResource(R.drawable.default_gift);
            }
            break;
         case 1654:
            if(this.activity.beanList != null) {
               ArrayList list = (ArrayList)msg.obj;
               this.activity.beanList.addAll(list);
            }

            if(this.activity.adapter != null) {
               this.activity.adapter.notifyDataSetChanged();
            }
         }
      }

   }
}
