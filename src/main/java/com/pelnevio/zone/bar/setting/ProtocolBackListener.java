package com.pelnevio.zone.bar.setting;

import android.view.View;

/**
 * Closes the user agreement when its back button is clicked.
 */
final class ProtocolBackListener implements View.OnClickListener {
	private final ProcotolUserActivity activity;

	ProtocolBackListener(ProcotolUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
