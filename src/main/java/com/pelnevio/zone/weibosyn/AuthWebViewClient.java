package com.pelnevio.zone.weibosyn;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the Tencent authorize page: when it returns to the callback URL, hands the OAuth
 * verifier to SynAuthorizeActivity and closes the page.
 */
final class AuthWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	AuthWebViewClient(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith(SynAuthorizeActivity.callbackUrl)) {
			return false;
		}
		Intent intent = new Intent(activity, SynAuthorizeActivity.class);
		intent.putExtra("verfier", Uri.parse(url).getQueryParameter("oauth_verifier"));
		activity.startActivity(intent);
		activity.finish();
		return true;
	}
}
