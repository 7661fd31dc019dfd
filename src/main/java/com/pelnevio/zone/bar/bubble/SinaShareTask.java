/*
 * Shares a published bubble to the Sina service on a background thread. It creates the sync helper
 * and loads the target 0 credentials on the activity when they are missing, then rebuilds the
 * access token from them. It posts with the bubble's image when the image URL downloads to an
 * existing file, and as text only otherwise. A WeiboException is caught and ends the share
 * quietly. onPostExecute toasts result when it is non-empty.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.sina.WeiboException;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.SinaShareHelper;

import java.io.File;

final class SinaShareTask extends AsyncTask {
  final BubbleWriteActivity activity;
  String result;
  private BubbleBean bubble;

  public SinaShareTask(BubbleWriteActivity activity, BubbleBean bubble) {
    this.bubble = null;

    this.activity = activity;
    this.bubble = bubble;
  }

  private Void shareToSina() {
    try {
      if (this.activity.syncHelper == null) {
        this.activity.syncHelper = new SinaShareHelper(this.activity.baseContext,
            this.activity.detailUrl);
      }
      if (this.activity.weiboHelper == null) {
        // Loaded from the same target 0 slot that the Sina check box uses, but only if the check
        // box did not load it already.
        this.activity.weiboHelper = this.activity.bindHelper.loadCredentials(0);
      }
      this.activity.accessToken = new AccessToken(
          this.activity.weiboHelper.getToken(),
          this.activity.weiboHelper.getTokenSecret());
      this.activity.weibo.setAccessToken(this.activity.accessToken);

      if ((this.activity.accessToken != null) && (bubble != null)) {
        String imgUrl = bubble.getImgUrl();
        // A non-empty image URL is downloaded first. If the returned path does not exist on disk,
        // the post falls back to text only, just like a bubble without an image.
        if (!TextUtils.isEmpty(imgUrl)) {
          String filePath = this.activity.syncHelper.downloadImage(imgUrl);
          File file = new File(filePath);
          if (file.exists()) {
            this.activity.syncHelper.shareWithImage(
                this.activity.weibo, "YOUR_SINA_APP_KEY", filePath,
                bubble.getContent(), this.activity.accessToken);
          } else {
            this.activity.syncHelper.share(this.activity.weibo,
                "YOUR_SINA_APP_KEY",
                bubble.getContent());
          }
        } else {
          this.activity.syncHelper.share(this.activity.weibo,
              "YOUR_SINA_APP_KEY",
              bubble.getContent());
        }
      }
    } catch (WeiboException e) {
    }

    return null;
  }

  /**
   * Runs on the AsyncTask worker thread and returns null, since the task yields no value.
   */
  protected final Object doInBackground(Object[] params) {
    return shareToSina();
  }

  protected final void onPostExecute(Object o) {
    if (!TextUtils.isEmpty(result))
      GToast.showTextToast(
          this.activity.baseContext, result);
  }
}
