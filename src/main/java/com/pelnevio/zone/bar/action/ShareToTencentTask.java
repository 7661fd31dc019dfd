/*
 * Shares a text about the activity through TencentShareHelper and toasts the result. It shares
 * state with the activity: detailHolder is created on first use. shareTaskHolder holds credentials
 * and is reloaded from storage only when useSavedToken is false. An OAuth object gets the helper's
 * consumer key and secret plus the stored token and secret, and the text is published in json
 * format.
 */
package com.pelnevio.zone.bar.action;

import android.os.AsyncTask;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.TencentShareHelper;
import com.tencent.weibo.beans.OAuth;

final class ShareToTencentTask extends AsyncTask<Void, Void, Void>
{
  String result;
  final ActionDetailActivity detailActivity;
  boolean useSavedToken = true;

  public ShareToTencentTask(ActionDetailActivity paramActionDetailActivity, boolean paramBoolean)
  {
    this.detailActivity = paramActionDetailActivity;
    this.useSavedToken = paramBoolean;
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    // The same detailHolder field is where ShareToSinaTask loads its credentials from, so both
    // share paths use this instance.
    if (this.detailActivity.detailHolder == null)
      this.detailActivity.detailHolder = new TencentShareHelper(this.detailActivity.baseContext);
    if (!this.useSavedToken)
      this.detailActivity.shareTaskHolder = this.detailActivity.detailHolder.loadCredentials(1);
    // With no credentials nothing is published and result stays unset, which leads to the failure
    // toast.
    if (this.detailActivity.shareTaskHolder != null)
    {
      OAuth localOAuth = new OAuth("null");
      localOAuth.setOauth_consumer_key(TencentShareHelper.CONSUMER_KEY);
      localOAuth.setOauth_consumer_secret(TencentShareHelper.CONSUMER_SECRET);
      localOAuth.setOauth_token(this.detailActivity.shareTaskHolder.getToken());
      localOAuth.setOauth_token_secret(this.detailActivity.shareTaskHolder.getTokenSecret());
      this.result = this.detailActivity.detailHolder.publish(localOAuth, "json", this.detailActivity.getString(R.string.action_share_to_other, this.detailActivity.listView.getBarNames(), this.detailActivity.activity.getTitle()), null);
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    if (!StringUtil.isEmpty(this.result))
    {
      if (this.detailActivity.detailHolder == null)
        this.detailActivity.detailHolder = new TencentShareHelper(this.detailActivity.baseContext);
      // The helper judges success from the raw reply together with the credentials used; any other
      // reply gets the failure toast.
      if (this.detailActivity.detailHolder.isShareSuccess(this.result, this.detailActivity.shareTaskHolder))
      {
        GToast.showTextToast(this.detailActivity.baseContext, this.detailActivity.getString(R.string.action_share_succ));
        return;
      }
      GToast.showTextToast(this.detailActivity.baseContext, this.detailActivity.getString(R.string.action_share_fail));
      return;
    }
    GToast.showTextToast(this.detailActivity.baseContext, this.detailActivity.getString(R.string.action_share_fail));
  }
}
