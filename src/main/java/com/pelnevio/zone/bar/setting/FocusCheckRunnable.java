/*
 * Sends the follow or unfollow request for the selected fan and reports 1921 when the helper
 * returns "1", otherwise 1922. Nothing is sent when no bean is selected.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.bar.user.SocialActionHelper;

final class FocusCheckRunnable
  implements Runnable
{
  final FansActivity activity;

  FocusCheckRunnable(FansActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if (this.activity.selectedBean != null)
    {
      if ("1".equals(new SocialActionHelper(this.activity.baseContext).attentionUser(this.activity.selectedBean.getFamosId(), this.activity.selectedAction)))
        this.activity.sendMsg(1921);
      else
        this.activity.sendMsg(1922);
    }
  }
}
