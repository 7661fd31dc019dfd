/*
 * Holds a topic row's name and count views so TopicAdapter looks them up only once.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.TextView;

/**
 * 话题列表单个元素
 */
final class ViewHolder
{
  // 话题名称
  TextView topicNameView; 
  // 微博数
  TextView blogCountView;  
  
  ViewHolder() 
  {
      
  }

}
