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
		final NewBaseActivity activity = (NewBaseActivity) adapter.context;
		final Object person = adapter.selectedPerson;
		if ("1".equals(adapter.userInfo.blackUser(adapter.selectedPerson.getFamosId(), 0)))
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					adapter.list.remove(person);
					activity.sendMsg(144);
				}
			});
		}
		else
		{
			activity.sendMsg(145, adapter.userInfo.getMessage());
		}
	}
}
