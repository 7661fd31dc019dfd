/*
 * Fetches one page of the followed list for targetId on a worker thread and reports the outcome to
 * the activity's handler: code 125 with the list, or -44 with the API's error message and status.
 */
package com.pelnevio.zone.bar.setting;

import java.util.ArrayList;

import com.pelnevio.zone.net.PagedListApi;

final class FocuspersonLoadRunnable implements Runnable {
   final FocuspersonActivity activity;

   FocuspersonLoadRunnable(FocuspersonActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.loading = true;
      ArrayList list = PagedListApi.loadFocusList(this.activity.targetId, this.activity.page, this.activity.pageSize);
      if(list != null && list.size() > 0) {
         this.activity.sendMsg(125, list);
      } else {
         if(PagedListApi.status == 1) {
            this.activity.sendMsg(-44, PagedListApi.errorMessage, 1);
         } else if(PagedListApi.status == 0) {
            this.activity.sendMsg(-44, PagedListApi.errorMessage, 0);
            this.activity.footerView.setViewType(2);
         } else {
            this.activity.sendMsg(-44, PagedListApi.errorMessage);
         }

         if(this.activity.listView != null) {
            this.activity.listView.setWhichState(1);
         }

         // Only the failure path clears loading here; on success the flag stays set in this
         // method.
         this.activity.loading = false;
      }

   }
}
