/*
 * Gives the web view focus on every touch. It returns false so the touch still reaches the web
 * view's own handling.
 */
package com.pelnevio.zone.weibosyn;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
	final WebViewSinaActivity activity;
	
	FocusOnTouchListener(WebViewSinaActivity webViewSinaActivity) {
		this.activity = webViewSinaActivity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		activity.webView.requestFocus();
		return false;
	}

}
