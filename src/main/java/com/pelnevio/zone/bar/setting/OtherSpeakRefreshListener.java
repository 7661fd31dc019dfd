/*
 * Pull-to-refresh for OtherSpeakActivity: it resets the footer, restarts paging at page 1 and sets
 * pageCount 1 so the loader clears the old rows.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.view.OnRefreshListener;

final class OtherSpeakRefreshListener implements OnRefreshListener{

	final OtherSpeakActivity activity;
	
	OtherSpeakRefreshListener(OtherSpeakActivity otherSpeakActivity) {
		super();
		activity = otherSpeakActivity;
	}

	@Override
	public void onRefresh() {
		// The refresh is ended without loading when a load is running, there is no network, or the
		// list is not scrolled to its top.
		if((activity.loading)
				||(!DeviceUtil.isNetworkAvailable(activity.baseContext))
				||(activity.listView.getFirstVisiblePosition()>0)) {
			activity.listView.finishRefresh();
			return;
		}
		activity.pageCount = 1;
		activity.footerView.refreshFooter();
		activity.footerView.setViewType(1);
		activity.footerView.setDisClick();
		activity.footerView.setVisibility(View.GONE);
		activity.pageIndex = 1;
		activity.loadData();
	}
}
