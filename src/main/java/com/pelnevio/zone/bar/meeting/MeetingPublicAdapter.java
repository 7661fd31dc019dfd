/*
 * Binds each MeetingViewListBean to a meeting row with alternating backgrounds. The formatted
 * content is cached per post id through the inherited get, put and mSpannableString. Posts by the
 * signed-in user take their avatar and nickname from UserSession instead of the bean. Every avatar
 * carries its poster's famosId as its tag and shares the one PublicAdapterClickListener built in
 * the constructor. On an Observer notification it calls changeUi on the context cast to
 * NewBaseActivity.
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
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class MeetingPublicAdapter extends GifCacheAdatper implements Observer{
    Context context = null;
    private ArrayList beans = null;
    private LayoutInflater inflater = null;
    private MeetingResponseHolder holder;
    /**
     * Given to each content view as its GIF callback when the row is first inflated.
     */
    private Drawable.Callback callback = null;
    private View.OnClickListener avatarClickListener;

    public MeetingPublicAdapter(Context context, ArrayList beans, Drawable.Callback pause) {
		this.avatarClickListener = new PublicAdapterClickListener(this);
		this.context = context;
		this.beans = beans;
		this.inflater = LayoutInflater.from(this.context);
		this.callback = pause;
    }

	@Override
	public int getCount() {
		return (beans == null) ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * 头像	用户名	发布时间	活动内容
	 * 约会时间	约会地点	来自	回复数
	 */
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.meeting_list_public_item, null);
			holder = new MeetingResponseHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.meeting_list_public_item_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.meeting_list_public_item_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.meeting_list_public_item_time);
			holder.contentView = (GifTextView) convertView.findViewById(R.id.meeting_list_public_item_content);
			holder.replyView = (TextView) convertView.findViewById(R.id.meeting_list_public_item_datingTime);
			holder.statusView = (TextView) convertView.findViewById(R.id.meeting_list_public_item_datingAddress);
			holder.addressView = (TextView) convertView.findViewById(R.id.meeting_list_public_item_from);
			holder.distanceView = (TextView) convertView.findViewById(R.id.meeting_list_public_item_revert);
			holder.contentView.setGifCallback(callback);
			convertView.setTag(holder);
		} else {
			holder = (MeetingResponseHolder) convertView.getTag();
		}
		//列表背景分割设置
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.meeting_list_item_odd);
		} else {
			convertView.setBackgroundResource(R.drawable.meeting_list_item_even);
		}
		MeetingViewListBean bean = (MeetingViewListBean) beans.get(position);
		// A null entry returns null instead of a row, even though the background was already set
		// on the reused view.
		if (bean == null) {
			convertView = null;
		} else {//列表图片就用缓存中的就行
			Bitmap bitmap = null;
            // For the user's own posts, the session's head URL is used instead of the bean's
            // headPic. Either way, only a cached bitmap is shown.
            if (UserSession.getUserId().equals(bean.getFamosId())) {
                bitmap = ImageCache.getCachedBitmap(UserSession.getCurrentPerson().getHeadUrl());
            } else {
                bitmap = ImageCache.getCachedBitmap(bean.getHeadPic());
            }
			if (bitmap != null) {
				holder.avatarView.setImageBitmap(bitmap);
			} else {
				//加载本地资源
				holder.avatarView.setImageResource(R.drawable.default_head);
			}
			if (UserSession.getUserId().equals(bean.getFamosId())) {
				holder.nameView.setText(UserSession.getNick());
			} else {
				holder.nameView.setText(bean.getNick());
			}

			// One listener instance serves all rows, so each avatar holds its poster's famosId as
			// its tag.
			holder.avatarView.setTag(bean.getFamosId());
			holder.avatarView.setOnClickListener(avatarClickListener);
			holder.timeView.setText(DateTextUtil.toRelativeTime(bean.getPublishTime(), context));
			//计算发言长度，太长用ellipsize
			mSpannableString = get(bean.getId());
			if (mSpannableString == null) {
				holder.contentView.setGifText(context.getString(R.string.meeting_dating_title,
                        StringUtil.ellipsize(bean.getContent(), 13)));
				put(bean.getId(), holder.contentView.getGifText());
			} else {
				holder.contentView.setGifText(mSpannableString);
			}

			// A null dating time or address shows as empty text. The dating address and the
			// publish address are each cut by ellipsize at 7.
			holder.replyView.setText(StringUtil.nullToEmpty(bean.getDatingTime()));
			holder.statusView.setText(StringUtil.nullToEmpty(StringUtil.ellipsize(bean.getDatingAddress(),7)));
			holder.addressView.setText(context.getString(R.string.comefrom, StringUtil.ellipsize(bean.getPublishAddress(),7)));
			holder.distanceView.setText(context.getString(R.string.response, bean.getResponses()));
		}
		return convertView;
	}

	@Override
	public void update(Observable observable, Object data) {
		((NewBaseActivity)context).changeUi();
	}
}
