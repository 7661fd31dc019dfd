/*
 * Shows the user agreement, a fixed HTML page from the app's assets, in a WebView under a
 * user_procotol title. Both the back button, through ProtocolBackListener, and the back key close
 * the screen.
 */
package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

import java.util.Locale;

public class ProcotolUserActivity extends Activity {

	public void onBackPressed() {
		// Back finishes the screen directly.
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		TextView titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleText.setText(R.string.user_procotol);
		WebView view = (WebView) findViewById(R.id.about_webview);
		String currLang = Locale.getDefault().getLanguage();
		currLang = currLang.toString();
		if (currLang.indexOf("TW") >= 0) {
			currLang = (new StringBuilder(String.valueOf(currLang))).append(
					"_TW").toString();
		} else if (currLang.indexOf("en_") >= 0) {
			currLang = (new StringBuilder(String.valueOf(currLang))).append(
					"_en").toString();
		}
		// The URL is always the same asset file, procotol_user.html.
		view.loadUrl((new StringBuilder(String.valueOf("file:///android_asset/procotol_user")))
				.append(".html").toString());
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(new ProtocolBackListener(this));
	}
}
