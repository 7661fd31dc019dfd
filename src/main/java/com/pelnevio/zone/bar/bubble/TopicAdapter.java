/*
 * Binds ThemeBean topics to list rows, showing each topic's name and its blog count formatted
 * through a string resource. The list is the caller's own object, so changes the owner makes
 * appear after notifyDataSetChanged. Rows keep a ViewHolder in their tag, so the views are looked
 * up once per inflated row.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ThemeBean;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 话题列表适配器
 */
public final class TopicAdapter extends BaseAdapter implements Observer
{
  /********************************************数据对象定义区******************************************************/
    
  private LayoutInflater inflater = null;
  private ArrayList items = null;
  private Context context = null;
  
  /**
   * Kept as a field but reset at the start of each getView, so it holds only the current row's
   * holder.
   */
  private ViewHolder holder;
  /********************************************数据对象定义区 END******************************************************/
   
  /********************************************实现方法区******************************************************/
  public TopicAdapter(Context context, ArrayList list) 
  {
      this.context = context;
      this.items = list;
      inflater = LayoutInflater.from(this.context);
  }
  
  public final int getCount() 
  {
      // A null list counts as empty.
      return items == null ? 0 : items.size();
  }
  
  public final Object getItem(int paramInt) 
  {
      return items.get(paramInt);
  }
  
  public final long getItemId(int paramInt) 
  {
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0;
  }
  
  public final View getView(int position, View view, ViewGroup group) 
  {
      ThemeBean infoBean;
      holder = null;
      // A new row is inflated and its views are looked up only when no recycled view is offered; a
      // recycled row reuses the holder from its tag.
      if (view == null) 
      {
          if(view == null)
          {
              view= inflater.inflate(R.layout.topic_item_layout, null);
          }
          
          holder = new ViewHolder();
          // 话题
          holder.topicNameView = (TextView) view.findViewById(R.id.txt_topic_name);
          // 微博数
          holder.blogCountView = (TextView) view.findViewById(R.id.txt_topic_blogs);
          view.setTag(holder);
      } 
      else 
      {
          holder = (ViewHolder) view.getTag();
      }
      
      if (position >= items.size()) 
      {
          return null;
      }
      
      infoBean = (ThemeBean) items.get(position);

      holder.topicNameView.setText(infoBean.topic);
      // The blog count is put into the str_act_nums format string.
      holder.blogCountView.setText(context.getString(R.string.str_act_nums,infoBean.blogCount));

      return view;
  }

  /**
   * The observer callback does nothing; the list refreshes only through notifyDataSetChanged
   * calls.
   */
  public final void update(Observable paramObservable, Object paramObject) 
  {
  }
  /********************************************实现方法区END******************************************************/
}
