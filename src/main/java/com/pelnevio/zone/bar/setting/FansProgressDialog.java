/*
 * Progress dialog for the fans screen; when it stops, it interrupts the activity's worker thread
 * if one is set.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Context;

final class FansProgressDialog extends ProgressDialog
{
	final FansActivity activity;

	FansProgressDialog(FansActivity activity, Context paramContext)
	{
		super(paramContext);
		this.activity = activity;
	}

	public final void onStop()
	{
		if (activity.dealThread != null)
			activity.dealThread.interrupt();
	}
}
