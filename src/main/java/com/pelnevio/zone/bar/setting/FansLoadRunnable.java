/*
 * Loads one page of fans on a worker thread and reports to the handler: 44 with the rows, or -44
 * with the server message and result code. It then always asks the activity to end the
 * pull-to-refresh.
 */
package com.pelnevio.zone.bar.setting;

import java.util.ArrayList;

import com.pelnevio.zone.net.PagedListApi;

final class FansLoadRunnable implements Runnable
{
	final FansActivity activity;

	FansLoadRunnable(FansActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.running = true;
		ArrayList localArrayList = PagedListApi.loadFans(this.activity.targetId, this.activity.pageSize, this.activity.pageIndex);
		if ((localArrayList != null) && (localArrayList.size() > 0))
		{
			// A page shorter than pageSize marks the list as fully loaded.
			if (localArrayList.size() < activity.pageSize)
			{
				activity.loadedOnce = true;
			}
			activity.pageIndex = (1 + activity.pageIndex);
			if (activity.listView != null)
			{
				activity.listView.setWhichState(3);
			}
			activity.sendMsg(44, localArrayList);
		}
		else
		{
			// resultCode and message are static fields of PagedListApi, read right after loadFans
			// returns.
			if (PagedListApi.resultCode == 1)
				activity.sendMsg(-44, PagedListApi.message, 1);
			else if (PagedListApi.resultCode == 0)
			{
				activity.sendMsg(-44, PagedListApi.message, 0);
				activity.footerView.setViewType(2);
			}
			else
			{
				activity.sendMsg(-44, PagedListApi.message);
			}
			if (activity.listView != null)
				activity.listView.setWhichState(1);
		}
	
		FansActivity.postRefresh(activity);
	}
}
