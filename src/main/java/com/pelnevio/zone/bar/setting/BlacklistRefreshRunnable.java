/*
 * Ends the blacklist screen's pull-to-refresh state and refreshes its footer view, skipping either
 * view that is still null.
 */
package com.pelnevio.zone.bar.setting;

final class BlacklistRefreshRunnable implements Runnable {
   final BlacklistActivity activity;

   BlacklistRefreshRunnable(BlacklistActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      if(this.activity.listView != null) {
         this.activity.listView.finishRefresh();
      }

      if(this.activity.footerView != null) {
         this.activity.footerView.refreshFooter();
      }

   }
}
