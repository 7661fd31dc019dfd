/*
 * A UI-thread task, posted by MentionResultCallback, that merges one page of mention results into
 * the mention screen's list and then notifies its adapter. When canLoadMore is true, as
 * pull-to-refresh sets it, the page replaces the list; otherwise it is appended.
 */
package com.pelnevio.zone.bar.bubble;

import java.util.ArrayList;

/**
 * 刷新@人UI
 */
final class MentionListUpdater implements Runnable
{
  /********************************************数据对象定义区BEGIN******************************************************/
  final MentionResultCallback owner;
  /**
   * Holds the caller's list itself rather than a copy.
   */
  private final ArrayList newItems;
  /********************************************数据对象定义区 END******************************************************/
   
  /********************************************构造方法******************************************************/
  MentionListUpdater(MentionResultCallback owner, ArrayList list) 
  {
      this.owner = owner;
      newItems = list;
  }
  /********************************************构造方法 END******************************************************/
   
  /********************************************实现方法区******************************************************/
  public final void run() 
  {
      if(this.owner.mentionActivity.canLoadMore)
      {
          owner.mentionActivity.beanList.clear();
          owner.mentionActivity.beanList.addAll(newItems);
      } 
      else 
      {
          owner.mentionActivity.beanList.addAll(newItems);
      }
      
      // Runs on the UI thread because the adapter's data may only be changed and announced there.
      owner.mentionActivity.adapter.notifyDataSetChanged();
  }
  /********************************************实现方法区END******************************************************/
}
