/*
 * Back-button handler for WebViewSinaActivity that finishes the activity and so closes the page.
 */
package com.pelnevio.zone.weibosyn;

import android.view.View;

final class SinaBackClickListener implements View.OnClickListener {
	final WebViewSinaActivity activity;
	
	SinaBackClickListener(WebViewSinaActivity webViewSinaActivity) {
		this.activity = webViewSinaActivity;
	}

	public final void onClick(View paramAnonymousView) {
		activity.finish();
	}

}
