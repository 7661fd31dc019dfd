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
    this.detailActivity.deleteRequest = new ApiClient();
    this.detailActivity.deleteRequest.addParam("famosId", UserSession.getUserId());
    this.detailActivity.deleteRequest.addParam("replyId", this.replyId);
    this.detailActivity.deleteResponse = this.detailActivity.deleteRequest.fetch("http://app.service.example/bar/activity_barReplyDel.action", null);
    if (this.detailActivity.deleteResponse.getStatus() == 0)
    {
      ActionDetailActivity.postMessage(1, StringUtil.isEmpty(this.detailActivity.deleteResponse.getMsg()) ? this.detailActivity.getString(R.string.delete_reply_success) : this.detailActivity.deleteResponse.getMsg());
      return;
    }
    ActionDetailActivity.postMessage(2, StringUtil.isEmpty(this.detailActivity.deleteResponse.getMsg()) ? this.detailActivity.getString(R.string.delete_reply_fail) : this.detailActivity.deleteResponse.getMsg());
  }
}
