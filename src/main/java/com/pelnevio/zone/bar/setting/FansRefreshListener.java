package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.view.OnRefreshListener;

/**
 * A pull during a load only ends the pull; otherwise page 1 is loaded again and replaces the rows
 * (pageNo 1, see FansHandler).
 */
final class FansRefreshListener implements OnRefreshListener
{
	final FansActivity activity;

	FansRefreshListener(FansActivity activity)
	{
		this.activity = activity;
	}

	public final void onRefresh()
	{
		if (activity.running)
		{
			FansActivity.postRefresh(activity);
			return;
		}
		activity.pageIndex = 1;
		activity.pageNo = 1;
		activity.footerView.setViewType(1);
		activity.startLoad();
	}
}
