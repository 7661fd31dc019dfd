/*
 * Makes a user mention clickable: setUserTarget prepares an intent for OtherMainActivity, passing
 * the target as "targetId" when DateTextUtil.isDigits accepts it and as "userName" otherwise, and
 * a tap starts it. Before setUserTarget is called, or when the target is the logged-in user, a tap
 * does nothing. The text is drawn in the mention_someone color without underline.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;

public final class UserSpan extends ClickableSpan
{
  private Intent intent;
  private int linkColor = -1;
  private Context context;

  public UserSpan(Context context)
  {
    this.context = context;
    linkColor = -1;
  }

  public final void setUserTarget(String userNameOrId)
  {
    intent = null;
    intent = new Intent(context, OtherMainActivity.class);

    if (!DateTextUtil.isDigits(userNameOrId)) 
    {
      intent.putExtra("userName", userNameOrId);
    } 
    else 
    {
      intent.putExtra("targetId", userNameOrId);
    }
  }

  @Override
  public final void onClick(View widget)
  {
    if (intent != null)
    {
      String userName = intent.getStringExtra("userName");
      String userId = intent.getStringExtra("targetId");
      // setUserTarget sets only one extra, so the null one passes its test and the set one is
      // compared with UserSession; e.g. target "12345" equal to the session id returns below
      // without starting.
      if ((userName != null) || (userId != null)) 
      {
        // 目标为当前登录用户本人时不跳转
        if (((userName == null) || (userName.equals(UserSession.getUserName()))) && 
            ((userId == null) || (userId.equals(UserSession.getUserId())))) {
        	return;
        }
        context.startActivity(intent);
      }
    }
  }

  @Override
  public final void updateDrawState(TextPaint ds) 
  {
    // Nothing in this class changes linkColor from -1, so the color resource is always the one
    // drawn.
    if (this.linkColor == -1)
      ds.setColor(context.getResources().getColor(R.color.mention_someone));
    else 
      ds.setColor(this.linkColor);

    ds.setUnderlineText(false);
  }
}
