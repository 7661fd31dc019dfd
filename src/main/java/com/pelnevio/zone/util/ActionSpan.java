/*
 * Makes a run of text clickable so that a tap opens ActionDetailActivity with the id from
 * setActionId under the "act_id" extra, and draws it in the mention_someone color without
 * underline. Before setActionId is called there is no intent, so a tap does nothing.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;

public final class ActionSpan extends ClickableSpan
{
  private Intent intent;
  private int linkColor = -1;
  private Context context;

  public ActionSpan(Context context)
  {
    this.context = context;
    linkColor = -1;
  }
  
  public final void setActionId(String actionId) 
  { 
	intent = null;
	intent = new Intent(context, ActionDetailActivity.class);
    intent.putExtra("act_id", actionId);
  }

  @Override
  public final void onClick(View widget) 
  {
    if (intent != null)
    {
      context.startActivity(intent);
    } 
  }

  @Override
  public final void updateDrawState(TextPaint ds)
  {
    // Nothing in this class changes linkColor from -1, so the color resource is always the one
    // drawn.
    if (linkColor == -1)
      ds.setColor(context.getResources().getColor(R.color.mention_someone));
    else
      ds.setColor(linkColor);

    ds.setUnderlineText(false);
  }
}
