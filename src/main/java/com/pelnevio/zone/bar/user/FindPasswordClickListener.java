/*
 * Click listener that only hides the soft keyboard through the owning FindPasswordActivity and
 * starts no request.
 */
package com.pelnevio.zone.bar.user;

import android.view.View;

final class FindPasswordClickListener implements View.OnClickListener {
	
	final FindPasswordActivity activity;

	FindPasswordClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideSoft();
	}

}
