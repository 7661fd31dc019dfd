/*
 * On pull-to-refresh without a network, calls setNetwork and stops. Otherwise it resets and hides
 * the footer, sets pageIndex back to 1 and calls loadMore.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class MarketRefreshListener implements OnRefreshListener {
  @Override
  public final void onRefresh() {
    // finishRefresh is called while a load is in flight, yet the network check and reload below
    // still run.
    if (activity.loading) {
      activity.listView.finishRefresh();
    }

    // 网络有无检测
    if (!DeviceUtil.isNetworkAvailable(activity.baseContext)) {
      // 无网络
      activity.setNetwork();
      return;
    }
    activity.footerView.refreshFooter();
    activity.footerView.setDisClick();
    activity.footerView.setViewType(1);
    activity.footerView.setVisibility(View.GONE);
    activity.pageIndex = 1;
    activity.loadMore();
  }

  MarketRefreshListener(MarketActivity market) {
    activity = market;
  }

  private final MarketActivity activity;
}
