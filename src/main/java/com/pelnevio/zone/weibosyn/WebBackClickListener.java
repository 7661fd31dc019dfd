/*
 * Back-button handler for WebViewActivity; finishing the activity closes the authorization page.
 */
package com.pelnevio.zone.weibosyn;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	WebBackClickListener(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}

	public final void onClick(View paramAnonymousView) {
		activity.finish();
	}

}
