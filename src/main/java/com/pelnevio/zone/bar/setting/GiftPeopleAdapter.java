/*
 * Binds GiftPersonBean entries to rows that show a nick, a relative time, a content text and an
 * avatar. Rows are reused through a view holder kept in each view's tag. The avatar comes from
 * ImageCache, or the default head when the lookup fails or the entry is flagged. As an Observer,
 * update asks the owning NewBaseActivity to refresh its UI, so the context passed in must be such
 * an activity.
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
import com.pelnevio.zone.datamodel.GiftPersonBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class GiftPeopleAdapter extends BaseAdapter implements Observer {
    private Context context;
    /**
     * Holds the caller's list by reference, so rows the activity adds or clears show up on the
     * next getCount.
     */
    private ArrayList list = null;
    private LayoutInflater inflater;
    /**
     * Both holder and person are fields reused across getView calls; they hold whatever row was
     * bound last.
     */
    private GiftPeopleViewHolder holder;
    private GiftPersonBean person = null;

    public GiftPeopleAdapter(Context context, ArrayList list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public final int getCount() {
        int r = 0;
        if (list != null) {
            r = list.size();
        }
        return r;
    }

    /**
     * Returns the position itself, not the bean; callers that need the bean must read it from the
     * list.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View converView, ViewGroup parent) {
        View view = converView;
        // A new row is inflated once, its child views are looked up once and stored in the tag;
        // recycled rows only read the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.giftperson_item, null);
            holder = new GiftPeopleViewHolder(this);
            holder.nameView = (TextView) view
                    .findViewById(R.id.giftperson_nick_txt);
            holder.timeView = (TextView) view
                    .findViewById(R.id.giftperson_releTime_txt);
            holder.countView = (TextView) view
                    .findViewById(R.id.giftperson_content_txt);
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.giftperson_img_head);
            view.setTag(holder);
        } else {
            holder = (GiftPeopleViewHolder) view.getTag();
        }
        if (list != null && list.size() > position && holder != null) {
            person = (GiftPersonBean) list.get(position);
            if (person != null) {
                holder.nameView.setText(person.getNick());
                // The entry's add time is turned into a time relative to now, using the adapter's
                // context.
                holder.timeView.setText(DateTextUtil.toRelativeTime(
                        person.getAddTime(), context));
                holder.countView.setText(person.getContent());
                // An err of "1" skips the cache lookup; such entries and cache misses both show
                // the default head.
                if (!"1".equals(person.getErr())) {
                    Bitmap ret = ImageCache.getBitmap(person.getHeadPic());
                    if (ret != null) {
                        holder.avatarView.setImageBitmap(ret);
                    } else {
                        holder.avatarView.setImageResource(R.drawable.default_head);
                    }
                } else {
                    holder.avatarView.setImageResource(R.drawable.default_head);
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
     * Casts the context, so constructing this adapter with anything other than a NewBaseActivity
     * makes update throw ClassCastException.
     */
    public final void update(Observable arg0, Object obj) {
        ((NewBaseActivity) context).changeUi();
    }

}
