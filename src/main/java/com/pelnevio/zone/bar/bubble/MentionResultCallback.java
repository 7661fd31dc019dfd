/*
 * Receives one page of mention users, queues MentionListUpdater on the UI thread, advances
 * pageIndex and reports through sendMsg. A failure sends type 2 with the server status or a
 * default text; a short or null page sends type 1 with the "no more" text; a full page sends a
 * bare 1. It always returns null, and it does nothing when the screen's beanList is null.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;

/**
 * 获取提及人的数据回调，同{@link BubbleTagListFilter} 接口
 */
final class MentionResultCallback implements BubbleTagListFilter
{
  final BubbleMentionActivity mentionActivity;

  MentionResultCallback(BubbleMentionActivity activity) 
  {
      mentionActivity = activity;
  }

  @Override
  public final ArrayList filterListWithTag(ArrayList list, boolean r, String status) 
  {
      int whatType = 1;
      if (!r) 
      {
          whatType = 2;
          if (StringUtil.isEmpty(status)) 
          {
              status = mentionActivity
                      .getString(R.string.get_mentionperson_false);
          }
      } 
      else if (list != null) 
      {
          if (mentionActivity.beanList == null ) 
          {
              return null;
          }
          
          mentionActivity.runOnUiThread(new MentionListUpdater(this, list));
          mentionActivity.pageIndex++;
          // For example, with pageSize 20, a page of 12 items means no more; a page of 20 sends a
          // bare 1 and the callback returns.
          if (mentionActivity.pageSize > list.size()) 
          {
              status = mentionActivity.getString(R.string.no_more);
          } 
          else 
          {
              mentionActivity.sendMsg(1);
              return null;
          }
      } 
      else 
      {
          status = mentionActivity.getString(R.string.no_more);
      }
      
      mentionActivity.sendMsg(whatType, status);
      return null;
  }

}
