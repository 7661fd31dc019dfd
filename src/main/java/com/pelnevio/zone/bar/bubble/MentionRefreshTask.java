/*
 * Timer task for pull-to-refresh: it sets canLoadMore so the next page replaces the list, then
 * loads mentions on the timer thread.
 */
package com.pelnevio.zone.bar.bubble;

import java.util.TimerTask;

/**
 * 下拉刷新任务类
 */
final class MentionRefreshTask extends TimerTask
{
  final BubbleMentionActivity mentionActivity;

  MentionRefreshTask(BubbleMentionActivity activity) 
  {
      super();
      mentionActivity = activity;
  }

  @Override
  public final void run() 
  {
      this.mentionActivity.canLoadMore = true;
      BubbleMentionActivity.loadMentions(mentionActivity,
      mentionActivity.canLoadMore);
  }
}
