/*
 * Walks the activity's rows and requests an avatar for each bean whose error flag is not "1". It
 * then refreshes the UI once if any request was made.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.FansBean;

final class FansUpdateThread extends Thread
{
	final FansActivity activity;

	private FansUpdateThread(FansActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	FansUpdateThread(FansActivity activity, byte unused)
	{
		this(activity);
	}

	public final void run()
	{
		if (activity.beanList == null)
			return;
		boolean bool = false;
		for (int i = 0; ; i++)
		{
			if ((activity.beanList == null) || (i >= activity.beanList.size()))
			{
				if (!bool)
					break;
				activity.changeUi();
				return;
			}
			FansBean localFansBean = (FansBean) activity.beanList.get(i);
			if (!"1".equals(localFansBean.getErr()))
			{
				activity.fetchHead(localFansBean);
				bool = true;
			}
		}
	}
}
