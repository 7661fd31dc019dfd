/*
 * Renders each reply with avatar, name, relative time, content and a failure marker. The parsed
 * content is cached by reply id through get and put from GifCacheAdatper, so mention and GIF
 * parsing runs only the first time an id is shown. Replies written by the session user show the
 * session's head image and nick instead of the bean's. As an Observer, update calls changeUi on
 * the context, so the context must be a NewBaseActivity.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LinkClickMovementMethod;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Bubble Reply adapter
 */
public final class BubbleReplyAdapter extends GifCacheAdatper implements Observer {

    private BubbleContentViewHolder viewHolder;
    private Context context = null;
    private java.util.ArrayList dataList = null;
    private LayoutInflater inflater = null;
    /**
     * Given to every content view so its GIF drawables report redraws to this callback.
     */
    private Drawable.Callback gifCallback;

	/**
	 * constructs
	 */
	@SuppressWarnings("rawtypes")
	public BubbleReplyAdapter(Context c, ArrayList data, Drawable.Callback animation) {
		context = c;
		dataList = data;
		gifCallback = animation;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * override method getCount
	 */
    @Override
	public final int getCount() {
		return (null == dataList) ? 0 : dataList.size();
	}

	/**
	 * override method getItem
	 */
    @Override
	public final Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * override method getItemId
	 */
    @Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * override method getView
	 */
    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		// Holder setup, link handling and the GIF callback are done once per inflated row;
		// recycled rows reuse them through the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.bubble_reply_item, null);
			viewHolder = new BubbleContentViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.bubble_reply_item_head);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.bubble_reply_item_username);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.bubble_reply_item_time);
            viewHolder.contentView = (GifTextView) convertView.findViewById(R.id.bubble_reply_item_content);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.bubble_reply_item_fail);
			viewHolder.contentView.setMovementMethod(LinkClickMovementMethod.getInstance());
			viewHolder.contentView.setGifCallback(gifCallback);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BubbleContentViewHolder) convertView.getTag();
		}
		BubbleReplyBean bean = null;
		bean = (BubbleReplyBean) dataList.get(position);
		Bitmap mBitmap = null;
		// Own replies are matched by comparing the session user id with the reply's famosId, and
		// then the current person's head URL is used.
		if (UserSession.getUserId().equals(bean.getFamosId())) {
			mBitmap = ImageCache.getBitmap(UserSession.getCurrentPerson().getHeadUrl());
		} else {
			mBitmap = ImageCache.getBitmap(bean.getHeadPic());
		}
		// With no cached bitmap, the row shows default_head.
		if (null != mBitmap) {
			viewHolder.avatarView.setImageBitmap(mBitmap);
		} else {
			viewHolder.avatarView.setImageResource(R.drawable.default_head);
		}
		if (UserSession.getUserId().equals(bean.getFamosId())) {
			viewHolder.nameView.setText(UserSession.getNick());
		} else {
			viewHolder.nameView.setText(bean.getNick());
		}
		viewHolder.timeView.setText(DateTextUtil.toRelativeTime(bean.getAddTime(), context));
		// On a cache miss the content gets mention spans, is parsed for GIFs, and the view's
		// resulting text is stored under the reply id. On a hit the stored text is set with no
		// parsing.
		mSpannableString = get(bean.getId());
		if(mSpannableString == null) {
			mSpannableString = SpanTextParser.applyMentionSpans(bean.getContent(), context);
			viewHolder.contentView.setGifTextNeedParse(mSpannableString);
			put(bean.getId(), viewHolder.contentView.getGifText());
		} else {
			viewHolder.contentView.setGifText(mSpannableString);
		}
		// isSuccess 0 shows the time and hides the failure image; any other value shows the
		// failure image in place of the time.
		if (bean.getIsSuccess() == 0) {
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.timeView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.timeView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * override method update
	 */
    @Override
	public final void update(Observable observable, Object data) {
		((NewBaseActivity) context).changeUi();
	}
}
