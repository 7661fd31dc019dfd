/*
 * Shares a published bubble to Tencent in the background. It uses the target 1 credentials,
 * loading them into the activity's sinaShare slot when they are not already there. It builds an
 * OAuth object from the helper's consumer key and secret plus the stored token pair, then
 * publishes the content and image URL in the json format. A non-empty response is passed to
 * handleTencentResult. On the UI thread the helper then checks the response, and a non-empty
 * response is shown as a toast.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.TencentShareHelper;
import com.tencent.weibo.beans.OAuth;

final class TencentShareTask extends AsyncTask {
  final BubbleWriteActivity activity;
  String result;
  private BubbleBean bubble;

  public TencentShareTask(BubbleWriteActivity activity, BubbleBean dturn) {
    this.bubble = null;
    this.activity = activity;
    this.bubble = dturn;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    if (this.activity.bindHelper == null) {
      this.activity.bindHelper = new TencentShareHelper(
          this.activity.baseContext);
    }
    if (this.activity.sinaShare == null) {
      this.activity.sinaShare = this.activity.bindHelper.loadCredentials(1);
    }

    // Without stored credentials nothing is published, and result stays null.
    if (this.activity.sinaShare != null) {
      OAuth oAuth = new OAuth("null");
      oAuth.setOauth_consumer_key(TencentShareHelper.CONSUMER_KEY);
      oAuth.setOauth_consumer_secret(TencentShareHelper.CONSUMER_SECRET);
      oAuth.setOauth_token(this.activity.sinaShare.getToken());
      oAuth.setOauth_token_secret(this.activity.sinaShare.getTokenSecret());
      this.result = this.activity.bindHelper.publish(oAuth, "json",
          bubble.getContent(), bubble.getImgUrl());
      if (!StringUtil.isEmpty(result)) {
        BubbleWriteActivity.handleTencentResult(this.activity, this.result);
      }
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object obj) {
    // isShareSuccess is called even when publishing was skipped, in which case it receives a null
    // result.
    this.activity.bindHelper.isShareSuccess(this.result,
        this.activity.sinaShare);
    if (!TextUtils.isEmpty(result)) {
      GToast.showTextToast(
          this.activity.baseContext, result);
    }
  }
}
