/*
 * Routes list taps to the list view's callbacks by item type and ignores disabled items. Bar items
 * go to the bar callback and comment items go to the comment callback. A MoreItem whose visible
 * flag is false goes to the more-click listener.
 */
package com.pelnevio.zone.bar.action;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.view.item.BarItem;
import com.pelnevio.zone.view.item.CommentItem;
import com.pelnevio.zone.view.item.Item;
import com.pelnevio.zone.view.item.MoreItem;

final class ActionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActionListview listView;

  ActionItemClickListener(ActionListview paramActionListview)
  {
    this.listView = paramActionListview;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The tapped position is reduced by one before indexing items; for example, a tap at position
    // 3 reads items[2].
    Item localItem = (Item)this.listView.items.get(paramInt - 1);
    if (!localItem.enabled)
      return;
    if ((localItem instanceof BarItem))
    {
      if (this.listView.barClickListener != null)
        this.listView.barClickListener.onBarSelected((BarIndexBean)this.listView.bars.get(paramInt - 2 - ((BarItem)localItem).index));
      return;
    }
    if ((localItem instanceof CommentItem))
    {
      if (this.listView.commentClickListener != null)
        this.listView.commentClickListener.onCommentItemClick((ActivityCommentBean)((CommentItem)localItem).getTag());
    }
    else if (((localItem instanceof MoreItem)) && (!((MoreItem)localItem).visible))
      this.listView.moreClickListener.onClick(null);
  }
}
