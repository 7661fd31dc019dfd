/*
 * Adapter for leave-word replies. Each row shows the replier's cached avatar or a default head,
 * the nick, the relative time and the GIF text with mention spans, with a failure image in place
 * of the time when isSuccess is non-zero. Rows reuse their views through a holder stored as the
 * view tag, and parsed text is cached through the base class get/put, keyed by creation time. As
 * an Observer, each update calls changeUi on the owning activity.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarLeavewordReplyBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LinkClickMovementMethod;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class WinebarLeavewordReplyAdapter extends GifCacheAdatper implements Observer {
    /**
     * beans may be null, in which case getCount reports 0 and getItem must not be called.
     */
    private ArrayList beans = null;
    private Drawable.Callback callback;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * holder is reset on each getView call, so it only refers to the current row's views during
     * that call.
     */
    private WinebarLeavewordItemHolder holder = null;

    public WinebarLeavewordReplyAdapter(Context context, ArrayList arrayList, Drawable.Callback callback) {
        this.context = context;
        this.beans = arrayList;
        this.callback = callback;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        if (this.beans == null) {
            return 0;
        }
        return this.beans.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.beans.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Every item reports id 0.
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        this.holder = null;
        // A new row inflates the layout, looks up its views once and stores them in the tag; a
        // recycled row reads them back from the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.winebar_leaveword_reply_item, null);
            this.holder = new WinebarLeavewordItemHolder();
            this.holder.avatarView = (ImageView) view.findViewById(R.id.winebar_leaveword_reply_item_head);
            this.holder.titleView = (TextView) view.findViewById(R.id.winebar_leaveword_reply_item_username);
            this.holder.dateView = (TextView) view.findViewById(R.id.winebar_leaveword_reply_item_time);
            this.holder.contentView = (GifTextView) view.findViewById(R.id.winebar_leaveword_reply_item_content);
            this.holder.contentView.setMovementMethod(LinkClickMovementMethod.getInstance());
            this.holder.picView = (ImageView) view.findViewById(R.id.winebar_leaveword_reply_item_fail);
            this.holder.contentView.setGifCallback(this.callback);
            view.setTag(this.holder);
            Log.i("WinebarLeaveWordReplyActiivty", "" + i);
        } else {
            this.holder = (WinebarLeavewordItemHolder) view.getTag();
        }
        BarLeavewordReplyBean barLeavewordReplyBean = (BarLeavewordReplyBean) this.beans.get(i);
        Bitmap bitmap = ImageCache.getBitmap(barLeavewordReplyBean.getHeadPic());
        // A missing or recycled bitmap falls back to the default head, so a recycled bitmap is
        // never drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            this.holder.avatarView.setImageResource(R.drawable.default_head);
        } else {
            this.holder.avatarView.setImageBitmap(bitmap);
        }
        this.holder.titleView.setText(barLeavewordReplyBean.getNick());
        this.holder.dateView.setText(DateTextUtil.toRelativeTime(barLeavewordReplyBean.getCreatetime(), this.context));
        // parsed gif text is cached by creation time
        mSpannableString = get(barLeavewordReplyBean.getCreatetime());
        // On a cache miss, the content gets mention spans, the view parses its GIFs, and the
        // parsed text from getGifText is cached. On a hit, the cached text is set directly without
        // parsing.
        if (mSpannableString == null) {
            mSpannableString = SpanTextParser.applyMentionSpans(barLeavewordReplyBean.getContent(), this.context);
            this.holder.contentView.setGifTextNeedParse(mSpannableString);
            put(barLeavewordReplyBean.getCreatetime(), this.holder.contentView.getGifText());
        } else {
            this.holder.contentView.setGifText(mSpannableString);
        }
        // isSuccess 0 shows the time; any other value hides the time and shows the failure image
        // in its place.
        if (barLeavewordReplyBean.getIsSuccess() == 0) {
            this.holder.picView.setVisibility(8);
            this.holder.dateView.setVisibility(0);
        } else {
            this.holder.picView.setVisibility(0);
            this.holder.dateView.setVisibility(8);
        }
        return view;
    }

    /**
     * context must be a NewBaseActivity, since update casts it in order to call changeUi.
     */
    @Override // java.util.Observer
    public final void update(Observable observable, Object obj) {
        ((NewBaseActivity) this.context).changeUi();
    }
}
