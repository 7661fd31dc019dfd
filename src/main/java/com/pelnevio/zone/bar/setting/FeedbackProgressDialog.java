/*
 * Progress dialog for feedback that, when stopped, interrupts the worker thread if one is set and
 * then sends message 100 to the activity.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

final class FeedbackProgressDialog extends ProgressDialog
{
	final FeedbackActivity activity;

	FeedbackProgressDialog(FeedbackActivity activity, Context paramContext)
	{
		super(paramContext);
		this.activity = activity;
	}

	public final void onStop()
	{
		if (activity.dealThread != null)
			activity.dealThread.interrupt();
		activity.sendMsg(100);
	}
}
