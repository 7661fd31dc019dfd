/*
 * Hosts a web page whose URL comes from the url extra. JavaScript and zoom are on, form data is
 * saved, passwords are not, and caching is off. Touches give the web view focus, loading progress
 * shows in the title bar, and back or the title-bar button finishes. The most recently created
 * live instance is reachable through the static instance field.
 */
package com.pelnevio.zone.weibosyn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.pelnevio.zone.bar.R;

public class WebViewSinaActivity extends Activity {
	WebView webView;
	private Intent intent = null;
	public static WebViewSinaActivity instance =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested later;
		// ProgressChromeClient needs it to draw progress.
		this.requestWindowFeature(Window.FEATURE_PROGRESS);// 启用进度条
		setContentView(R.layout.webview);
		instance = this;
		webView = (WebView) findViewById(R.id.web);
		WebSettings setting=webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSaveFormData(true);
		setting.setSavePassword(false);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setOnTouchListener(new FocusOnTouchListener(this));// 触摸时加入焦点
		
		intent = getIntent();
		if (!intent.equals(null)) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
                if (bundle.containsKey("url")) {
                        String url = bundle.getString("url");
                        webView.loadUrl(url);
                        // The chrome client is attached only when a url is loaded, so progress
                        // shows only then.
                        webView.setWebChromeClient(new ProgressChromeClient(this));
                }
        }
		}
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(new SinaBackClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance stays
		// reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
