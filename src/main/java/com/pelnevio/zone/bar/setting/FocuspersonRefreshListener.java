/*
 * Pull-to-refresh handler for the followed list: without a network it calls setNetwork, otherwise
 * it resets paging, sets the footer to type 1, marks a refresh and starts the worker thread.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class FocuspersonRefreshListener implements OnRefreshListener {
   final FocuspersonActivity activity;

   FocuspersonRefreshListener(FocuspersonActivity activity) {
      this.activity = activity;
   }

   public final void onRefresh() {
      // A refresh arriving while a load runs ends the pull animation at once, but the checks below
      // still run.
      if(this.activity.loading) {
         this.activity.listView.finishRefresh();
      }

      if(!DeviceUtil.isNetworkAvailable(this.activity.baseContext)) {
         this.activity.setNetwork();
      } else {
         FocuspersonActivity.resetPage(this.activity);
         this.activity.footerView.setViewType(1);
         FocuspersonActivity.markRefresh(this.activity);
         this.activity.startDealThread();
      }

   }
}
