/*
 * Shows a platform's authorize page in a web view. If the launching intent has extras, it builds
 * the page URL from the accessToken extra, enables JavaScript and zoom, and loads the page. It
 * then registers the script bridge as Methods and an AuthWebViewClient. The back button finishes
 * the activity.
 */
package com.pelnevio.zone.weibosyn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.pelnevio.zone.bar.R;

public class WebViewActivity extends Activity {

	private String from = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		WebView mWebView = (WebView) findViewById(R.id.web);
		String accessToken = "";
		Intent intent = this.getIntent();
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				from = bundle.getString("from");
				accessToken = bundle.getString("accessToken");
				// The accessToken extra is appended unchanged as the oauth_token query value.
				String url = "http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + accessToken;
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(true);
				mWebView.requestFocus();

				mWebView.loadUrl(url);// 加载需要显示的网页
				Log.i("MainActivity", "WebView Starting....");
			}
		}
		// Attached right after loadUrl, but within onCreate, so both are in place before any page
		// callback runs.
		mWebView.addJavascriptInterface(new JsInterface(WebViewActivity.this), "Methods"); // 引入要使用的js
		mWebView.setWebViewClient(new AuthWebViewClient(WebViewActivity.this));

		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(new WebBackClickListener(this));
	}

}
