/*
 * Binds a list of friend entries to rows that show a cached avatar, a sex and online badge with
 * the age, the nickname, an employee marker, distance with last login time, and a fans value. Each
 * row's child views are looked up once and kept in a WinebarItemViewHolder stored as the row's
 * tag, so recycled rows skip the lookups. As an Observer, the adapter reacts to update() by asking
 * the hosting NewBaseActivity to refresh its UI, so the context passed in must be that activity
 * type.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarFriendListBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class WinebarFriendAdapter extends BaseAdapter implements Observer {
	private Context context = null;
	/**
	 * Raw list whose entries are cast to BarFriendListBean when bound; a null list makes getCount
	 * report zero rows.
	 */
	private ArrayList list = null;
	private LayoutInflater inflater = null;

	public WinebarFriendAdapter(Context context, ArrayList list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		return this.list == null ? 0 : list.size();
	}

	@Override
	public final Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so nothing downstream can tell rows apart by id.
		return 0;
	}

	/**
	 * Reset at the start of each getView and filled for that row only, so its value is meaningful
	 * only during a single call.
	 */
	private WinebarItemViewHolder holder = null;

	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// A fresh row is inflated and its child views are found once; the holder saved with setTag
		// lets later binds of this row skip findViewById.
		if (convertView == null) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.winebar_friend_item,
						null);
			}
			holder = new WinebarItemViewHolder();

			holder.logoView = (ImageView) convertView
					.findViewById(R.id.winebar_friend_item_head);
			holder.countView = (TextView) convertView
					.findViewById(R.id.iv_sex_age);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.winebar_friend_item_barname);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.winebar_friend_item_img_employee);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.winebar_friend_item_addr);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.winebar_friend_item_fans);
			holder.flagView = (ImageView) convertView
					.findViewById(R.id.img_in_bar);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated by this
			// adapter.
			holder = (WinebarItemViewHolder) convertView.getTag();
		}
		Object obj = list.get(position);
		BarFriendListBean item = null;
		if (obj == null)
			return null;
		item = (BarFriendListBean) obj;
			// Only an already cached bitmap is shown; a missing or recycled one falls back to the
			// default head.
			Bitmap photo = ImageCache.getCachedBitmap(item.getHeadPic());
			if (photo != null && !photo.isRecycled())
				holder.logoView.setImageBitmap(photo);
			else
				holder.logoView.setImageResource(R.drawable.default_head);
			
			String status = item.getStatus();
			String distance = item.getDistance();
			// A null distance, the literal text "null" and "0m" all become an empty string, so the
			// formatted line shows only the login time.
			if (distance == null || "null".equals(distance)
					|| "0m".equals(distance)) {
				distance = "";
			}
			// Status "1" picks the online badge, male when sex is "1" and female otherwise, and
			// shows the in-bar flag only when inflag is "1". Any other status picks the offline
			// badge and always hides the flag.
			if ("1".equals(status)) {
				holder.countView
						.setBackgroundResource(item.getSex().equals("1") ? R.drawable.winbar_male_online
								: R.drawable.winbar_female_online);
				if ("1".equals(item.getInflag()))
					holder.flagView.setVisibility(View.VISIBLE);
				else
					holder.flagView.setVisibility(View.GONE);
			} else {
				holder.countView
						.setBackgroundResource(item.getSex().equals("1") ? R.drawable.winbar_male_offline
								: R.drawable.winbar_female_offline);
				holder.flagView.setVisibility(View.GONE);
			}
			
			// dis_add_time receives the cleaned distance and the login time converted to relative
			// text.
			holder.distanceView.setText(context.getString(
					R.string.dis_add_time, distance,
					DateTextUtil.toRelativeTime(item.getLoginTime(), context)));
			// countView carries both the badge, as its background, and the age, as its text.
			holder.countView.setText(item.getAge());
			
			holder.nameView.setText(item.getNick());
			// The employee marker is shown only for the value "1" and is hidden otherwise, which
			// also clears it on recycled rows.
			if ("1".equals(item.getIsEmployee())) {
				holder.arrowView.setVisibility(View.VISIBLE);
			} else {
				holder.arrowView.setVisibility(View.GONE);
			}
			
			holder.addressView.setText(item.getFans());
			return convertView;
	}


	@Override
	public final void update(Observable observable, Object data) {
		// The cast fails unless the adapter was built with a NewBaseActivity context.
		NewBaseActivity currentActivity = (NewBaseActivity) context;
		currentActivity.changeUi();
	}

}
