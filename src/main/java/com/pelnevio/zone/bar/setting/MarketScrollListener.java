/*
 * Adds the load-more footer to the gift market list once scrolling comes to rest; onScroll does
 * nothing.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

final class MarketScrollListener implements AbsListView.OnScrollListener {
   final MarketActivity activity;

   MarketScrollListener(MarketActivity activity) {
      this.activity = activity;
   }

   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      int count;
      if(this.activity.beanList != null) {
         count = this.activity.beanList.size();
      } else {
         count = 0;
      }

      // show the "load more" footer once a full page is shown and scrolling stopped
      if(count >= ((MarketActivity)this.activity).pageSize && scrollState == 0 && this.activity.listView.getFooterViewsCount() <= 0) {
         this.activity.listView.addFooterView(this.activity.footerView);
         this.activity.footerView.setClickEvent(this.activity.runnable);
      }

   }
}
