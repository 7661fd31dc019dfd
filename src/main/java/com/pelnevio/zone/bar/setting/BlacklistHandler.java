package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

/**
 * Message codes: 44 and -44 come from the page load, 144 and 145 from unblocking a row.
 */
final class BlacklistHandler extends Handler
{
	final BlacklistActivity activity;

	BlacklistHandler(BlacklistActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		if (Thread.currentThread().isInterrupted())
			return;
		switch (msg.what)
		{
		case 44:
			if (activity.beanList != null && msg.obj instanceof ArrayList)
				activity.beanList.addAll((ArrayList) msg.obj);
			if (activity.baseAdapter != null)
				activity.baseAdapter.notifyDataSetChanged();
			// After the last page the load-more footer goes.
			if (activity.loaded && activity.listView != null)
				activity.listView.removeFooterView(activity.footerView);
			break;
		case -44:
			if (msg.obj != null && !msg.obj.toString().equals(""))
			{
				GToast.showTextToast(activity.baseContext, msg.obj.toString());
			}
			else if (msg.arg1 == 1)
			{
				GToast.showToast(activity.baseContext, R.string.dataError);
			}
			else if (msg.arg1 == 0)
			{
				if (activity.page < 2)
					GToast.showToast(activity.baseContext, R.string.nothinginfo);
			}
			else
			{
				GToast.showToast(activity.baseContext, R.string.systemError);
			}
			break;
		case 144:
			// The row was already taken out of the list by the unblock runnable.
			GToast.showToast(activity.baseContext, R.string.operate_success);
			if (activity.baseAdapter != null)
				activity.baseAdapter.notifyDataSetChanged();
			break;
		case 145:
			if (msg.obj != null && !"".equals(msg.obj.toString().trim()))
				GToast.showTextToast(activity.baseContext, msg.obj.toString());
			else
				GToast.showToast(activity.baseContext, R.string.operate_failure);
			break;
		default:
			break;
		}
	}
}
