/*
 * Shows the outcome of a feedback submission from FeedbackSubmitRunnable: 0 means failure and 1
 * means success. Each case uses the server's message when it is non-blank and a stock toast
 * otherwise.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class FeedbackHandler extends Handler
{
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message paramMessage)
	{
		if (Thread.currentThread().isInterrupted())
			return;
		switch (paramMessage.what)
		{
		case 0:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			// A message that is blank after trimming counts as no message.
			if ((paramMessage.obj != null) && (!"".equals(paramMessage.obj.toString().trim())))
			{
				GToast.showTextToast(activity.baseContext, paramMessage.obj.toString());
			}
			else
			{
				GToast.showToast(activity.baseContext, R.string.operate_failure);
			}
			break;
		case 1:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			if ((paramMessage.obj == null) || ("".equals(paramMessage.obj.toString().trim())))
			{
				GToast.showToast(activity.baseContext, R.string.operate_success);
			}
			else
			{
				GToast.showTextToast(activity.baseContext, paramMessage.obj.toString());
			}
			// Only success closes the screen; on failure the user stays on the form.
			activity.finish();
			break;
		default:
			break;
		}
	}
}
