/*
 * Main-thread dispatcher for the followed-person screen: background work posts message codes and
 * this handler turns them into UI changes. Code 125 hands a loaded page to the activity and then
 * posts code 1, which calls loadingHead. Code -44 handles a failed or empty load. Codes 123 and
 * 124 close the progress dialog after an unfollow succeeds or fails. Messages are ignored while
 * the current thread is interrupted.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class FocuspersonHandler extends Handler {
   final FocuspersonActivity activity;

   FocuspersonHandler(FocuspersonActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      if(!Thread.currentThread().isInterrupted()) {
         ArrayList list;
         switch(msg.what) {
         case -44:
            // On the first load, a list holding fewer than pageSize items loses its footer view
            // before the first-load flag is cleared.
            if(this.activity.firstLoad) {
               if(this.activity.beanList != null && this.activity.beanList.size() < this.activity.pageSize) {
                  this.activity.listView.removeFooterView(this.activity.footerView);
               }

               FocuspersonActivity.markFirstLoadDone(this.activity);
            }

            if(this.activity.footerView != null) {
               this.activity.footerView.refreshFooter();
            }

            this.activity.refreshList();
            // A non-empty server message wins; otherwise arg1 picks the toast, and the
            // nothing-found toast appears only when page is 0 or 1.
            if(msg.obj != null && !msg.obj.toString().equals("")) {
               GToast.showTextToast(this.activity.baseContext, msg.obj.toString());
            } else if(msg.arg1 == 1) {
               GToast.showToast(this.activity.baseContext, R.string.dataError);
            } else if(msg.arg1 == 0) {
               if(this.activity.page < 2) {
                  GToast.showToast(this.activity.baseContext, R.string.nothinginfo);
               }
            } else {
               GToast.showToast(this.activity.baseContext, R.string.systemError);
            }
            break;
         case 1:
            this.activity.loadingHead();
            break;
         case 123:
            if(this.activity.progressDialog != null) {
               this.activity.progressDialog.dismiss();
            }

            this.activity.changeUi();
            break;
         case 124:
            if(this.activity.progressDialog != null) {
               this.activity.progressDialog.dismiss();
            }

            GToast.showToast(this.activity.baseContext, R.string.str_focus_failure);
            break;
         case 125:
            list = (ArrayList)msg.obj;
            FocuspersonActivity.onListLoaded(this.activity, list);
            this.activity.sendMsg(1);
         }
      }

   }
}
