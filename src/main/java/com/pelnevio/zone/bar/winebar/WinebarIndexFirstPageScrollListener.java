/*
 * Attaches a clickable footer to the leave-word list when scrolling stops and at least one full
 * page is shown. Clicking the footer loads the next page.
 */
package com.pelnevio.zone.bar.winebar;

import android.widget.AbsListView;

final class WinebarIndexFirstPageScrollListener implements AbsListView.OnScrollListener {
  final WinebarIndexActivity indexActivity;

  WinebarIndexFirstPageScrollListener(WinebarIndexActivity indexActivity) {
    this.indexActivity = indexActivity;
  }

  @Override
  public final void onScroll(AbsListView arg1, int arg2, int arg3, int arg4) {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int state) {
    // A null list counts as zero items. With pageSize 10, ten loaded items allow the footer, while
    // nine do not.
    if ((this.indexActivity.leaveWords != null ?
        this.indexActivity.leaveWords.size() : 0)
        >= this.indexActivity.pageSize && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      // Skipped while a load is running, while a refresh is pending, or when a footer is already
      // attached, so at most one footer is ever added.
      if (!this.indexActivity.loadingList
          && !this.indexActivity.needRefresh
          && this.indexActivity.leaveWordListView.getFooterViewsCount()
          <= 0) {
        this.indexActivity.leaveWordListView
            .addFooterView(this.indexActivity.leaveWordFooter);
        this.indexActivity.leaveWordFooter
            .setClickEvent(new WinebarLoadNextPageTask(this));
      }
    }
  }
}
