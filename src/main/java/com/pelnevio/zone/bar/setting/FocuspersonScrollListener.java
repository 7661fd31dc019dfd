/*
 * Adds the load-more footer to the followed list when scrolling comes to rest; onScroll does
 * nothing.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.AbsListView;

final class FocuspersonScrollListener implements AbsListView.OnScrollListener {
   final FocuspersonActivity activity;

   FocuspersonScrollListener(FocuspersonActivity activity) {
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
      if(count >= this.activity.pageSize && scrollState == 0 && !this.activity.loading && this.activity.hasMore && this.activity.listView.getFooterViewsCount() <= 0) {
         FocuspersonActivity.markNoMore(this.activity);
         this.activity.listView.addFooterView(this.activity.footerView);
         this.activity.footerView.setClickEvent(this.activity.runnable);
      }

   }
}
