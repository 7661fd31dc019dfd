/*
 * Adapter that turns GiftBean entries into rows showing the gift name, the remark, the price
 * formatted with market_money, and the small image. A recycled row reuses the view holder kept in
 * its tag. Images are read only from ImageCache's cache; the default head is shown on a miss, for
 * an err of "1", or for an empty URL. As an Observer, update asks the owning NewBaseActivity to
 * refresh its UI.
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
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MarketAdapter extends BaseAdapter implements Observer {

    private Context context;

    /**
     * Holds the activity's beanList by reference, so entries the activity adds appear on the next
     * getCount.
     */
    private ArrayList beanList = null;
    private LayoutInflater inflater;
    private GiftBean gift = null;
    private ViewHolder holder;

    public MarketAdapter(Context context, ArrayList beanList) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        int r = 0;
        if (beanList != null) {
            r = beanList.size();
        }
        return r;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GiftBean; callers read the bean from the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        View view = converView;
        if (view == null) {
            // A new row is inflated and its child views are found once; the holder is stored in
            // the tag for reuse.
            view = inflater.inflate(R.layout.market_item, null);
            holder = new ViewHolder();
            holder.countText = (TextView) view
                    .findViewById(R.id.giftNick_txt);
            holder.titleText = (TextView) view
                    .findViewById(R.id.introduce_txt);
            holder.subtitleText = (TextView) view
                    .findViewById(R.id.bubble_money_txt);
            holder.photoImage = (ImageView) view.findViewById(R.id.head_Img);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (beanList != null && beanList.size() > position && holder != null) {
            gift = (GiftBean) beanList.get(position);
            if (gift != null) {
                holder.countText.setText(gift.getGiftName());
                holder.titleText.setText(gift.getRemark());
                holder.subtitleText.setText(context.getString(R.string.market_money,gift.getPrice()));
                // The image view is null-checked because the layout lookup can fail; the text
                // views are not checked.
                if (holder.photoImage != null) {
                    if (!"1".equals(gift.getErr())
                            && !"".equals(gift.getSmallImgUrl())) {
                        // Only a cache lookup happens here; on a miss the row shows the default
                        // head until it is bound again after the image is cached.
                        Bitmap ret = ImageCache.getCachedBitmap(gift
                                .getSmallImgUrl());
                        if (ret != null) {
                            holder.photoImage.setImageBitmap(ret);
                        } else {
                            holder.photoImage
                                    .setImageResource(R.drawable.default_head);
                        }
                    } else {
                        holder.photoImage
                                .setImageResource(R.drawable.default_head);
                    }
                }
            } else {
                view = null;
            }

        } else {
            view = null;
        }
        return view;
    }

    /**
     * Casts the context, so the adapter must be built with a NewBaseActivity or update throws
     * ClassCastException.
     */
    public void update(Observable arg0, Object obj) {
        ((NewBaseActivity) context).changeUi();
    }
}
