package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.util.NewBaseActivity;

/**
 * Takes the selected person off the blacklist on a worker thread: 144 on success, after the row
 * is removed; 145 with the server's text otherwise.
 */
final class BlacklistItemRunnable implements Runnable
{
	final BlacklistAdapter adapter;

	BlacklistItemRunnable(BlacklistAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void run()
	{
		if (adapter.selectedPerson == null)
			return;
		NewBaseActivity activity = (NewBaseActivity) adapter.context;
		if ("1".equals(adapter.userInfo.blackUser(adapter.selectedPerson.getFamosId(), 0)))
		{
			adapter.list.remove(adapter.selectedPerson);
			activity.sendMsg(144);
		}
		else
		{
			activity.sendMsg(145, adapter.userInfo.getMessage());
		}
	}
}
