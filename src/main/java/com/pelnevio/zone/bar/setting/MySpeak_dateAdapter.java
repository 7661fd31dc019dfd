/*
 * Binds a list of MeetingViewListBean rows to item views, showing nick, content, address,
 * responses, relative publish time and avatar. Rendered content text is cached per bean id through
 * the inherited get and put, so each bean's text is built only once. As an Observer, it answers
 * any update by asking its context, which must be a NewBaseActivity, to refresh its UI.
 */
package com.pelnevio.zone.bar.setting;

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
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MySpeak_dateAdapter extends GifCacheAdatper implements Observer {

	/**
	 * Kept in a field and reassigned on every getView call, so it always refers to the row being
	 * bound.
	 */
	private SpeakViewHolder holder;
	
	private LayoutInflater inflater;
	private ArrayList dataList;
	private MeetingViewListBean currentBean;
	private Drawable.Callback gifCallback;
	private Context context;
	
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The row and its holder are built only for a new view; a recycled view brings its
			// holder back through the tag.
			row = inflater.inflate(R.layout.mydate_list_item, null);
			holder = new SpeakViewHolder();
			holder.contentView = (TextView) row.findViewById(R.id.mydate_nick_txt);
			holder.gifView = (GifTextView) row.findViewById(R.id.mydate_contnet_txt);
			holder.nameView = (TextView) row.findViewById(R.id.mydate_address_txt);
			holder.replyView = (TextView) row.findViewById(R.id.mydate_comment_txt);
			holder.timeView = (TextView) row.findViewById(R.id.mydate_item_time);
			holder.avatarView = (ImageView) row.findViewById(R.id.mydate_head_img);
			holder.gifView.setGifCallback(gifCallback);
			row.setTag(holder);
		} else {
			holder = (SpeakViewHolder) row.getTag();
		}
		try {
			// A position past the list's end or a null bean makes the adapter return a null row.
			if (dataList != null && dataList.size() > position && holder != null) {
				currentBean = (MeetingViewListBean) dataList.get(position);
				if (currentBean == null) {
					return null;
				}
				holder.contentView.setText(currentBean.getNick());
				// On the first sight of an id, the content is rendered and its result stored;
				// later binds reuse the stored text.
				mSpannableString = get(currentBean.getId());
				if (null==mSpannableString) {
					holder.gifView.setGifText(currentBean.getContent());
					put(currentBean.getId(), holder.gifView.getGifText());
				}else {
					holder.gifView.setText(mSpannableString);
				}				
			
				holder.nameView.setText(currentBean.getPublishAddress());
				holder.replyView.setText(currentBean.getResponses());
				holder.timeView.setText(DateTextUtil.toRelativeTime(currentBean.getPublishTime(), context));
				// Beans flagged err "1" always get the default head; the others use the cached
				// bitmap, falling back to the default head while no bitmap is cached.
				if (!"1".equals(currentBean.getErr())) {
					Bitmap bitmap = ImageCache.getCachedBitmap(currentBean.getHeadPic());
					if (bitmap != null) {
						holder.avatarView.setImageBitmap(bitmap);
					} else {
						holder.avatarView.setImageResource(R.drawable.default_head);
					}
				} else {
					holder.avatarView.setImageResource(R.drawable.default_head);
				}
			} else {
				row = null;
			}
		} catch (Exception e) {
		}
		// Any exception above is swallowed, and the row is returned as far as it was filled.
		return row;
	}

	@Override
	public void update(Observable arg0, Object data) {
		((NewBaseActivity) context).changeUi();
	}

}
