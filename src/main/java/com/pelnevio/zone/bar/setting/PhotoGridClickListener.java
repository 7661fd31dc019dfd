/*
 * Handles taps on the photo grid screen: only the back button reacts, by closing the screen, and
 * every other view id is ignored.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class PhotoGridClickListener implements android.view.View.OnClickListener {
	final PhotoGridActivity activity;

	PhotoGridClickListener(PhotoGridActivity photogridactivity) {
		this.activity = photogridactivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.btitle_view_back:
			activity.finish();
			break;
		}
	}
}
