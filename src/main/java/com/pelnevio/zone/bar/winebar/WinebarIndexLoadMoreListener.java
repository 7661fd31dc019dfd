/*
 * Attaches a load-more footer to the friend list when scrolling stops. This needs at least
 * pageSize plus 5 items, no load running, attentionDone false and no footer already attached. The
 * footer's click runs the activity's shared runnable.
 */
package com.pelnevio.zone.bar.winebar;

import android.widget.AbsListView;

final class WinebarIndexLoadMoreListener implements AbsListView.OnScrollListener {
  final WinebarIndexActivity indexActivity;

  WinebarIndexLoadMoreListener(WinebarIndexActivity indexActivity) {
    this.indexActivity = indexActivity;
  }

  @Override
  public final void onScroll(AbsListView arg1, int arg2, int arg3, int arg4) {
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView, int resultCode) {
    // With pageSize 10 the threshold is 15 items, so 14 items leave the footer off.
    if ((this.indexActivity.beanList != null ? this.indexActivity.beanList
        .size() : 0)
        >= this.indexActivity.pageSize + 5
        && resultCode == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      if (!this.indexActivity.loadingList
          && !this.indexActivity.attentionDone
          && this.indexActivity.friendListView.getFooterViewsCount()
          <= 0) {
        this.indexActivity.friendFooter.refreshFooter();
        this.indexActivity.friendListView
            .addFooterView(this.indexActivity.friendFooter);
        this.indexActivity.friendFooter
            .setClickEvent(this.indexActivity.runnable);
      }
    }
  }
}
