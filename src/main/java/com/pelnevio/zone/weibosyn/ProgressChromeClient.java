/*
 * Mirrors page-loading progress into WebViewSinaActivity's title and title-bar progress bar. The
 * app name comes back once loading reaches 100.
 */
package com.pelnevio.zone.weibosyn;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelnevio.zone.bar.R;

final class ProgressChromeClient extends WebChromeClient {
    final WebViewSinaActivity activity;
    
    ProgressChromeClient(WebViewSinaActivity webViewSinaActivity) {
            this.activity = webViewSinaActivity;
    }
    
    public final void onProgressChanged(WebView view, int progress) {
            activity.setTitle("请等待，紫米泡泡加载中..." + progress + "%");
            // Window progress runs from 0 to 10000, so the 0–100 value is scaled by 100; for
            // example, 42 becomes 4200.
            activity.setProgress(progress * 100);
            if (progress == 100) {
            	activity.setTitle(R.string.app_name);
            }
    }

}
