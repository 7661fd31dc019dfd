/*
 * Deletes one reply on the server and hands the outcome to the activity as a message, code 1 for
 * status 0 and code 2 otherwise. The client and its response are stored in the activity's shared
 * requestClient and requestParams fields, so a concurrent run would overwrite them.
 */
package com.pelnevio.zone.bar.action;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;

final class DeleteReplyRunnable
  implements Runnable
{
  final ActionDetailActivity detailActivity;
  private final String replyId;

  DeleteReplyRunnable(ActionDetailActivity paramActionDetailActivity, String paramString)
  {
    this.detailActivity = paramActionDetailActivity;
    this.replyId = paramString;
  }

  @Override
  public final void run()
  {
    this.detailActivity.requestClient = new ApiClient();
    this.detailActivity.requestClient.addParam("famosId", UserSession.getUserId());
    this.detailActivity.requestClient.addParam("replyId", this.replyId);
    this.detailActivity.requestParams = this.detailActivity.requestClient.fetch("http://app.service.example/bar/activity_barReplyDel.action", null);
    if (this.detailActivity.requestParams.getStatus() == 0)
    {
      // A non-empty server message is shown as is. An empty one falls back to the localized
      // success text, and the failure branch below does the same with the failure text.
      ActionDetailActivity.postMessage(1, StringUtil.isEmpty(this.detailActivity.requestParams.getMsg()) ? this.detailActivity.getString(R.string.delete_reply_success) : this.detailActivity.requestParams.getMsg());
      return;
    }
    ActionDetailActivity.postMessage(2, StringUtil.isEmpty(this.detailActivity.requestParams.getMsg()) ? this.detailActivity.getString(R.string.delete_reply_fail) : this.detailActivity.requestParams.getMsg());
  }
}
