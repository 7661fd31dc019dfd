/*
 * Binds each FocusPerson in the list to a blacklist row with nick, city, avatar and a remove
 * button, reusing a view holder tagged on each inflated row. The avatar comes from ImageCache
 * unless the person's err is "1", falling back to the default head. Every row's button stores its
 * row position as its view id and shares one click listener, so a click carries its row. As an
 * Observer, the adapter forwards update to the hosting NewBaseActivity's changeUi.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class BlacklistAdapter extends BaseAdapter implements Observer
{
  /**
   * 待展示数据
   */
  ArrayList list = null;

  FocusPerson selectedPerson = null;

  Button outButton = null;

  Context context;

  private BlacklistViewHolder holder;

  private LayoutInflater inflater;

  boolean checked = false;

  int selectedPosition = -1;

  Runnable refreshRunnable = new BlacklistItemRunnable(this);

  SocialActionHelper userInfo = null;

  /**
   * One listener instance serves every row's button.
   */
  private View.OnClickListener outClickListener = new BlacklistOutClickListener(this);

  public BlacklistAdapter(Context context, ArrayList list)
  {
    super();
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    this.list = list;
  }

  @Override
  public final int getCount()
  {
    return list == null ? 0 : list.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position itself rather than the list element.
    return position;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (view == null)
    {
      view = inflater.inflate(R.layout.blacklist_item, null);
      holder = new BlacklistViewHolder(this);
      holder.nameView = (TextView) view.findViewById(R.id.nick_txt);
      holder.outButton = (Button) view.findViewById(R.id.out_btn);
      holder.infoView = (TextView) view.findViewById(R.id.address_txt);
      holder.avatarView = (ImageView) view.findViewById(R.id.img_head);
      view.setTag(holder);
    }
    else
    {
      holder = (BlacklistViewHolder) view.getTag();
    }

    // Positions past the list end, or a missing holder, give a null view.
    if (list != null && list.size() > position && holder != null)
    {
      final FocusPerson person = (FocusPerson) list.get(position);
      if (person == null)
      {
        return null;
      }

      holder.nameView.setText(person.getNick());
      holder.infoView.setText(person.getCurrCity());
      // An err of "1" skips the cache lookup and shows the default head.
      if (!"1".equals(person.getErr()))
      {
        Bitmap cb = ImageCache.getBitmap(person.getHeadPic());
        if (cb != null)
        {
          holder.avatarView.setImageBitmap(cb);
        }
        else
        {
          holder.avatarView.setImageResource(R.drawable.default_head);
        }
      }
      else
      {
        holder.avatarView.setImageResource(R.drawable.default_head);
      }

      // The row position replaces the button's view id, so a click carries its row in getId.
      holder.outButton.setId(position);
      holder.outButton.setText(R.string.outBlacklist);
      holder.outButton.setOnClickListener(outClickListener);
    }
    else
    {
      return null;
    }

    return view;
  }

  /**
   * The context must be a NewBaseActivity, or this cast throws ClassCastException.
   */
  @Override
  public final void update(Observable observable, Object data)
  {
    ((NewBaseActivity) context).changeUi();
  }
}
