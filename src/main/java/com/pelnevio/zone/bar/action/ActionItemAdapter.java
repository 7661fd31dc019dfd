/*
 * Adapter over the list view's shared items list. It lets the base ItemAdapter build each row,
 * then sets the row background from that item's position field.
 */
package com.pelnevio.zone.bar.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevio.zone.view.item.Item;
import com.pelnevio.zone.view.item.ItemAdapter;

final class ActionItemAdapter extends ItemAdapter
{
  final ActionListview listView;

  public ActionItemAdapter(ActionListview paramActionListview, Context paramContext)
  {
    super(paramContext, paramActionListview.items);
    this.listView = paramActionListview;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    Item localItem = (Item)this.listView.items.get(paramInt);
    // A nonzero position is used directly as a drawable resource id. Zero clears any background
    // the returned view already had, so no stale background is left on it.
    if (localItem.position != 0)
    {
      localView.setBackgroundResource(localItem.position);
      return localView;
    }
    localView.setBackgroundDrawable(null);
    return localView;
  }
}
