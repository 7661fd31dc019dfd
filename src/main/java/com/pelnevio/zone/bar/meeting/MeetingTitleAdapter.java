/*
 * Binds meeting response entries to list rows, showing the avatar, nickname, relative time, rich
 * content and a badge. It also acts as an Observer that asks its hosting activity to redraw.
 * getView recycles row views through a holder stored in each view's tag. It caches the parsed
 * content per item id through the inherited get and put, so each item's text is parsed only the
 * first time it is shown. update casts the context to NewBaseActivity, so the context given to the
 * constructor must be one.
 */
package com.pelnevio.zone.bar.meeting;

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
import com.pelnevio.zone.datamodel.MeetingResponsListBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 约吧 标题响应 list适配器
 * 
 * 
 */
public class MeetingTitleAdapter extends GifCacheAdatper implements Observer {
	private Context context = null;
	private ArrayList items = null;
	private LayoutInflater inflater = null;
	private Drawable.Callback gifCallback = null;
	/**
	 * Reassigned on every getView call; it holds only the holder of the row being bound at that
	 * moment.
	 */
	private TitleAdapterViewHolder viewHolder;

	public MeetingTitleAdapter(Context context, ArrayList objects,
			Drawable.Callback callback) {
		this.context = context;
		this.items = objects;
		this.inflater = LayoutInflater.from(this.context);
		this.gifCallback = callback;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated without a parent, and its child views are looked up once and
		// stored in the tag. A recycled row takes the stored holder back, which skips the
		// findViewById calls.
		if (convertView == null) {
			viewHolder = new TitleAdapterViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.meeting_list_title_item, null);
			viewHolder.avatarView = ((ImageView) convertView
					.findViewById(R.id.meeting_list_title_item_head));
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.meeting_list_title_item_username));
			viewHolder.timeView = ((TextView) convertView
					.findViewById(R.id.meeting_list_title_item_time));
			viewHolder.contentView = ((GifTextView) convertView
					.findViewById(R.id.meeting_list_title_item_content));
			viewHolder.badgeView = ((ImageView) convertView
					.findViewById(R.id.meeting_list_title_item_fail));
			// The GIF callback is attached once, when the row view is created, and stays with it
			// through reuse.
			viewHolder.contentView.setGifCallback(this.gifCallback);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TitleAdapterViewHolder) convertView.getTag();
		}
		MeetingResponsListBean item = (MeetingResponsListBean) items
				.get(position);
		// The avatar comes only from the image cache; on a miss the default head is shown and
		// nothing is fetched here.
		Bitmap bitmap = ImageCache.getBitmap(item.getHeadPic());

		if (bitmap != null) {
			viewHolder.avatarView.setImageBitmap(bitmap);
		} else {
			viewHolder.avatarView.setImageResource(R.drawable.default_head);
		}
		viewHolder.nameView.setText(item.getNick());
		viewHolder.timeView.setText(DateTextUtil.toRelativeTime(
				item.getResponseTime(), this.context));
		// The parsed-text cache is keyed by item id. On a miss, mention spans are applied, the
		// view parses the GIFs, and the result is stored under the id, so later binds of the same
		// item reuse it.
		mSpannableString = this.get(item.getId());

		if (mSpannableString == null) {
			mSpannableString = SpanTextParser.applyMentionSpans(
					item.getContent(), this.context);
			viewHolder.contentView.setGifTextNeedParse(mSpannableString);
			put(item.getId(), viewHolder.contentView.getGifText());
		} else {

			viewHolder.contentView.setGifText(mSpannableString);
		}
		// isSuccess 0 shows the time; any other value shows the badge in its place. A reply built
		// by fillPendingReply starts at 1, so it shows the badge until it is set to 0.
		if (item.getIsSuccess() == 0) {
			viewHolder.badgeView.setVisibility(View.GONE);
			viewHolder.timeView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badgeView.setVisibility(View.VISIBLE);
			viewHolder.timeView.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Called by the observable holder's notifyObservers.
	 */
	@Override
	public void update(Observable observable, Object data) {
		((NewBaseActivity) context).changeUi();
	}
}
