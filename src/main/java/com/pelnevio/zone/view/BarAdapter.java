/*
 * Filterable adapter whose rows and items each show the current text of a prefix TextView followed
 * by one list entry. Entries must be Strings. The prefix is read on every call, so the rows follow
 * edits to that view.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

import java.util.List;

public class BarAdapter
  extends BaseAdapter
  implements Filterable
{
  private BarAdapterFilter filter;
  private LayoutInflater inflater;
  List items;
  private TextView prefixView;
  
  public BarAdapter(Context paramContext, List paramList, TextView paramTextView)
  {
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
    this.items = paramList;
    this.prefixView = paramTextView;
  }
  
  public int getCount()
  {
    // A null list counts as empty.
    return this.items != null ? this.items.size() : 0;
  }
  
  public Filter getFilter()
  {
    // The filter is built once and then reused for the life of the adapter.
    if (this.filter == null) {
      this.filter = new BarAdapterFilter(this);
    }
    return this.filter;
  }
  
  public Object getItem(int paramInt)
  {
    // With prefix "ab" and entry "cd", the item is "abcd".
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(this.prefixView.getText().toString()));
    String str = (String)this.items.get(paramInt);
    return localStringBuilder.append(str).toString();
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Inflates a new row on each call; paramView is not reused.
    TextView localTextView = (TextView)this.inflater.inflate(R.layout.email_item, null);
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(this.prefixView.getText().toString()));
    String str = (String)this.items.get(paramInt);
    localTextView.setText(localStringBuilder.append(str).toString());
    return localTextView;
  }
}
