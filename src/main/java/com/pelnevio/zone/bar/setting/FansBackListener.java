package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.view.View;

/**
 * The back button closes the fans list with RESULT_OK, as the back key does.
 */
final class FansBackListener implements View.OnClickListener
{
	final FansActivity activity;

	FansBackListener(FansActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
