package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.view.OnRefreshListener;

/**
 * A pull during a load only ends the pull; otherwise the list starts again from page 1.
 */
final class BlacklistRefreshListener implements OnRefreshListener
{
	final BlacklistActivity activity;

	BlacklistRefreshListener(BlacklistActivity activity)
	{
		this.activity = activity;
	}

	public final void onRefresh()
	{
		if (activity.loading)
		{
			activity.refreshUi();
			return;
		}
		activity.page = 1;
		activity.maxId = "0";
		activity.loaded = false;
		PagedListApi.resetItems();
		if (activity.beanList != null)
			activity.beanList.clear();
		if (activity.baseAdapter != null)
			activity.baseAdapter.notifyDataSetChanged();
		activity.footerView.setViewType(1);
		activity.loadData();
	}
}
