/*
 * Shows a static about page: it inflates the layout, sets the title text, loads a bundled HTML
 * asset into the WebView, and closes either on the back key or through the listener on the
 * title-bar back button.
 */
package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

import java.util.Locale;

public class AboutOurActivity extends Activity
{
  @Override
  public void onBackPressed()
  {
    // The back key only finishes this activity, with no result set.
    this.finish();
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_layout);

    TextView titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
    titleView.setText(R.string.about_our);

    WebView about = (WebView) findViewById(R.id.about_webview);
    String language = Locale.getDefault().getLanguage()
        .toString();
    String extName;
    if (language.indexOf("TW") >= 0)
    {
      extName = language + "_TW";
    }
    else if (language.indexOf("en_") >= 0)
    {
      extName = language + "_en";
    }
    // the locale suffix is not used; the same page is always loaded
    extName = "file:///android_asset/about" + ".html";
    about.loadUrl(extName);

    Button backButton = (Button) findViewById(R.id.btitle_view_back);
    // The listener is built around this activity; it is what the title-bar back button runs.
    View.OnClickListener aboutOurFinish = new AboutOurFinishListener(this);
    backButton.setOnClickListener(aboutOurFinish);
  }
}
