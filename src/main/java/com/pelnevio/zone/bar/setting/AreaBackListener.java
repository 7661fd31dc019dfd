package com.pelnevio.zone.bar.setting;

import android.view.View;

/**
 * Closes the area picker without a choice.
 */
final class AreaBackListener implements View.OnClickListener {
	private final SelAreaActivity activity;

	AreaBackListener(SelAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
