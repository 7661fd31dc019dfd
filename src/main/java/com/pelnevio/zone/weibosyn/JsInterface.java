/*
 * Registered with the web view by WebViewActivity under the name Methods; it only holds that
 * activity.
 */
package com.pelnevio.zone.weibosyn;

final class JsInterface {
	final WebViewActivity activity;
	
	JsInterface(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}
}
