/*
 * Shares a text about the activity through SinaShareHelper on a background thread and toasts the
 * result. With useSavedToken false it first loads stored credentials through detailHolder and
 * builds an AccessToken for the activity's weibo client. With it true, the client is used as
 * already set. The text is action_share_to_other formatted with the bar names and activity title.
 */
package com.pelnevio.zone.bar.action;

import android.os.AsyncTask;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.sina.WeiboException;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.SinaShareHelper;

final class ShareToSinaTask extends AsyncTask<Void, Void, Void>
{
  String result;
  final ActionDetailActivity detailActivity;
  boolean useSavedToken = true;

  public ShareToSinaTask(ActionDetailActivity paramActionDetailActivity, boolean paramBoolean)
  {
    this.detailActivity = paramActionDetailActivity;
    this.useSavedToken = paramBoolean;
  }

  private Void shareToSina()
  {
    try
    {
      if (!this.useSavedToken)
      {
        // Credentials are loaded once and cached in weiboHolder. When none are saved, the task
        // returns before sharing and result stays unset.
        if (this.detailActivity.weiboHolder == null)
          this.detailActivity.weiboHolder = this.detailActivity.detailHolder.loadCredentials(0);
        if (this.detailActivity.weiboHolder == null)
          return null;
        this.detailActivity.accessToken = new AccessToken(this.detailActivity.weiboHolder.getToken(), this.detailActivity.weiboHolder.getTokenSecret());
        this.detailActivity.weibo.setAccessToken(this.detailActivity.accessToken);
        if (this.detailActivity.accessToken == null)
          return null;
      }
      // The share helper is created on first use and kept on the activity for later runs.
      if (this.detailActivity.tokenHolder == null)
        this.detailActivity.tokenHolder = new SinaShareHelper(this.detailActivity.baseContext, "");
      String str = this.detailActivity.getString(R.string.action_share_to_other, this.detailActivity.listView.getBarNames(), this.detailActivity.activity.getTitle());
      this.result = this.detailActivity.tokenHolder.share(this.detailActivity.weibo, "YOUR_SINA_APP_KEY", str);
    }
    catch (WeiboException localWeiboException)
    {
      // an empty result is reported as a failed share in onPostExecute
    }
    return null;
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    return shareToSina();
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    // A missing helper or empty result is a failure; otherwise SinaShareHelper.isSuccess chooses
    // between the success and failure toasts.
    if ((this.detailActivity.tokenHolder == null) || (StringUtil.isEmpty(this.result)))
    {
      GToast.showTextToast(this.detailActivity.baseContext, this.detailActivity.getString(R.string.action_share_fail));
      return;
    }
    if (SinaShareHelper.isSuccess(this.result))
    {
      GToast.showTextToast(this.detailActivity.baseContext, this.detailActivity.getString(R.string.action_share_succ));
      return;
    }
    GToast.showTextToast(this.detailActivity.baseContext, this.detailActivity.getString(R.string.action_share_fail));
  }
}
