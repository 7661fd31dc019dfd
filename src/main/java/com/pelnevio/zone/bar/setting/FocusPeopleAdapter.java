/*
 * Binds FocusPerson entries to rows showing nick, getFans text, city and avatar, keeping a
 * FocusPeopleViewHolder as each inflated row's tag so reused rows skip the findViewById lookups.
 * Avatars come from ImageCache's cached bitmaps; an uncached picture or an err of "1" falls back
 * to defaultHeadRes("1"), the man drawable. update passes Observer notifications to the hosting
 * NewBaseActivity's changeUi.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 我关注的人列表适配器
 * 
 */
public final class FocusPeopleAdapter extends BaseAdapter implements Observer
{
  /**
   * 待展示数据
   */
  private ArrayList list = null;
  
  /**
   * Person of the most recently bound row; only getView reads it.
   */
  private FocusPerson currentPerson = null;

  private Context context;
  
  private FocusPeopleViewHolder holder;

  private LayoutInflater inflater;

  public FocusPeopleAdapter(Context context, ArrayList list)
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
    // Gives back the position, not the FocusPerson.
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
      view = inflater.inflate(R.layout.focuspeople_list_item, null);
      holder = new FocusPeopleViewHolder(this);
      // The nick goes to timeView and the city to nameView.
      holder.timeView = (TextView) view.findViewById(R.id.nick_txt);
      holder.infoView = (TextView) view.findViewById(R.id.fans_txt);
      holder.nameView = (TextView) view.findViewById(R.id.address_txt);
      holder.avatarView = (ImageView) view.findViewById(R.id.img_head);
      view.setTag(holder);
    }
    else
    {
      holder = (FocusPeopleViewHolder) view.getTag();
    }

    // Returns a null view for a position past the list end or a missing holder; a null entry does
    // the same below.
    if (list != null && list.size() > position && holder != null)
    {
      currentPerson = (FocusPerson) list.get(position);

      if (currentPerson == null)
      {
        return null;
      }
      holder.timeView.setText(currentPerson.getNick());
      holder.infoView.setText(currentPerson.getFans());
      holder.nameView.setText(currentPerson.getCurrCity());

      // Skips the cache lookup for err "1".
      if (!"1".equals(currentPerson.getErr()))
      {
        Bitmap cb = ImageCache.getCachedBitmap(currentPerson.getHeadPic());
        if (cb != null)
        {
          holder.avatarView.setImageBitmap(cb);
        }
        else
        {
          holder.avatarView.setImageResource(defaultHeadRes("1"));
        }
      }
      else
      {
        holder.avatarView.setImageResource(defaultHeadRes("1"));
      }
    }
    else
    {
      return null;
    }

    return view;
  }

  /**
   * Requires context to be a NewBaseActivity, else the cast throws.
   */
  @Override
  public final void update(Observable observable, Object data)
  {
    ((NewBaseActivity)context).changeUi();
  }

  /**
   * Only "0" returns the woman drawable; every other argument, null included, returns the man
   * drawable.
   */
  private static int defaultHeadRes(String sex)
  {
    boolean isMale = "0".equals(sex) ? false : true;
    return isMale ? R.drawable.default_people_man
            : R.drawable.default_people_woman;
  }
}
