/*
 * Handler that turns posted message codes into work for an ActionDetailActivity. Codes 22222 and
 * 11111 start a share task with useSavedToken false. Code 1 removes the activity's current comment
 * and shows the message text, code 2 only shows it, and other codes are ignored.
 */
package com.pelnevio.zone.bar.action;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.view.GToast;

final class ActionMessageHandler extends Handler
{
  final ActionDetailActivity detailActivity;

  ActionMessageHandler(ActionDetailActivity paramActionDetailActivity)
  {
    this.detailActivity = paramActionDetailActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 22222:
      new ShareToSinaTask(this.detailActivity, false).execute(new Void[0]);
      return;
    case 11111:
      new ShareToTencentTask(this.detailActivity, false).execute(new Void[0]);
      return;
    case 1:
      this.detailActivity.listView.removeComment(this.detailActivity.comment);
      GToast.showTextToast(this.detailActivity, paramMessage.obj.toString());
      return;
    // Code 2 has no body and drops out of the switch into the toast below, so its obj must be
    // non-null.
    case 2:
    }
    GToast.showTextToast(this.detailActivity, paramMessage.obj.toString());
  }
}
