package com.pelnevio.zone.bar.setting;

import java.util.ArrayList;

import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;

/**
 * Loads one page of the signed-in user's blacklist and posts 44 with the rows, or -44 with the
 * server's text; the pull and footer states are then ended through refreshUi.
 */
final class BlacklistLoadRunnable implements Runnable
{
	final BlacklistActivity activity;

	BlacklistLoadRunnable(BlacklistActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.loading = true;
		ArrayList list = PagedListApi.loadBlacklist(UserSession.getUserId(), activity.page, activity.pageSize, activity.maxId);
		if (list != null && list.size() > 0)
		{
			// A short page is the last one.
			if (list.size() < activity.pageSize)
				activity.loaded = true;
			// The first row of this page is the cursor the next page sends.
			activity.maxId = ((FocusPerson) list.get(0)).getFamosId();
			activity.page++;
			if (activity.listView != null)
				activity.listView.setWhichState(3);
			activity.sendMsg(44, list);
		}
		else
		{
			if (PagedListApi.status == 1)
			{
				activity.sendMsg(-44, PagedListApi.errorMessage, 1);
			}
			else if (PagedListApi.status == 0)
			{
				activity.sendMsg(-44, PagedListApi.errorMessage, 0);
				activity.footerView.setViewType(2);
			}
			else
			{
				activity.sendMsg(-44, PagedListApi.errorMessage);
			}
			if (activity.listView != null)
				activity.listView.setWhichState(1);
		}
		activity.loading = false;
		activity.refreshUi();
	}
}
