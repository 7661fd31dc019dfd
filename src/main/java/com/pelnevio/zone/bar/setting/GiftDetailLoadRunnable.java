/*
 * Loads the users tied to the activity's gift and posts the list as code 1654, or -44 with the API
 * message and result code when nothing came back.
 */
package com.pelnevio.zone.bar.setting;

import java.util.ArrayList;

import com.pelnevio.zone.net.PagedListApi;

final class GiftDetailLoadRunnable implements Runnable {
   final GiftDetailActivity activity;

   GiftDetailLoadRunnable(GiftDetailActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      // The fetching flag drops a run that starts while another is still fetching, and it is
      // cleared when the fetch ends.
      if(!this.activity.fetching) {
         this.activity.fetching = true;
         ArrayList list = PagedListApi.loadGiftUsers(this.activity.gift.getGiftId());
         if(list != null && list.size() > 0) {
            this.activity.sendMsg(1654, list);
         } else if(PagedListApi.resultCode == 1) {
            this.activity.sendMsg(-44, PagedListApi.message, 1);
         } else if(PagedListApi.resultCode == 0) {
            this.activity.sendMsg(-44, PagedListApi.message, 0);
         } else {
            this.activity.sendMsg(-44, PagedListApi.message);
         }

         this.activity.fetching = false;
      }

   }
}
