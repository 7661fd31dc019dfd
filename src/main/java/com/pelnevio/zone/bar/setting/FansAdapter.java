/*
 * Binds FansBean entries to rows showing nick, getFans text, city and avatar, reusing one
 * FansViewHolder tagged on each inflated row. The avatar comes only from ImageCache's
 * already-cached bitmaps, so an uncached picture or a bean with err "1" shows the default head.
 * update forwards Observer notifications to the hosting NewBaseActivity's changeUi.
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
import com.pelnevio.zone.datamodel.FansBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 粉丝列表适配器
 * 
 */
public class FansAdapter extends BaseAdapter implements Observer
{
  /**
   * 待展示数据
   */
  private ArrayList list = null;

  /**
   * Bean of the row last bound, reassigned on every getView call.
   */
  private FansBean currentBean = null;

  private Context context;

  private FansViewHolder holder;

  private LayoutInflater inflater;

  public FansAdapter(Context context, ArrayList list)
  {
    super();
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    this.list = list;
  }

  @Override
  public int getCount()
  {
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Returns the position rather than the bean.
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (view == null)
    {
      view = inflater.inflate(R.layout.fans_item, null);
      holder = new FansViewHolder();
      // timeView receives the nick and nameView the city.
      holder.timeView = (TextView) view.findViewById(R.id.nick_txt);
      holder.infoView = (TextView) view.findViewById(R.id.fans_txt);
      holder.nameView = (TextView) view.findViewById(R.id.address_txt);
      holder.avatarView = (ImageView) view.findViewById(R.id.head_Img);
      view.setTag(holder);
    }
    else
    {
      holder = (FansViewHolder) view.getTag();
    }

    // Out-of-range positions, a missing holder or a null bean all return a null view.
    if (list != null && list.size() > position && holder != null)
    {
      currentBean = (FansBean) list.get(position);

      if (currentBean == null)
      {
        return null;
      }
      holder.timeView.setText(currentBean.getNick());
      holder.infoView.setText(currentBean.getFans());
      holder.nameView.setText(currentBean.getCurrCity());
      // A layout without the head view skips the avatar entirely.
      if (holder.avatarView != null)
      {
        if (!"1".equals(currentBean.getErr()))
        {
          Bitmap cb = ImageCache.getCachedBitmap(currentBean.getHeadPic());
          if (cb != null)
          {
            holder.avatarView.setImageBitmap(cb);
          }
          else
          {
            // defaultHeadRes("1") always resolves to the man drawable.
            holder.avatarView.setImageResource(defaultHeadRes("1"));
          }
        }
        else
        {
          holder.avatarView.setImageResource(defaultHeadRes("1"));
        }
      }
    }
    else
    {
      return null;
    }

    return view;
  }

  /**
   * The context passed in must be a NewBaseActivity for this cast.
   */
  @Override
  public void update(Observable observable, Object data)
  {
    ((NewBaseActivity) context).changeUi();
  }

  /**
   * Only "0" picks the woman drawable; any other value, null included, picks the man drawable.
   */
  private static int defaultHeadRes(String sex)
  {
    boolean isMale = "0".equals(sex) ? false : true;

    return isMale ? R.drawable.default_people_man
            : R.drawable.default_people_woman;
  }
}
