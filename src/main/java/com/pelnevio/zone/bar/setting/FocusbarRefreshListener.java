/*
 * Handles pull-to-refresh on the followed-bars list: it either ends the refresh at once, or resets
 * paging and the footer and starts the activity's worker thread.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class FocusbarRefreshListener implements OnRefreshListener {

    private final FocusbarActivity activity;

    FocusbarRefreshListener(FocusbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Refresh is refused while a load is running, when no network is available, or when the
        // list is not scrolled to its first row. In each of these cases the refresh indicator is
        // closed and nothing is reloaded.
        if(activity.loading ||
                !DeviceUtil.isNetworkAvailable(activity.baseContext) ||
                activity.listView.getFirstVisiblePosition()>0){
            activity.listView.finishRefresh();
            return;
        }
        activity.footerView.refreshFooter();
        activity.footerView.setDisClick();
        activity.footerView.setViewType(1);
        activity.footerView.setVisibility(View.GONE);
        // Paging restarts at page 1 and beanList is emptied, so the handler's append rebuilds the
        // list from scratch and does not add to the old rows.
        activity.pageIndex = 1;
        if(activity.beanList!=null){
            activity.beanList.clear();
        }
        activity.startDealThread();
    }

}
