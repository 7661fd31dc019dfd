/*
 * Binds FindPeople records from a caller-owned list to grid cells. A cell layout is inflated only
 * when no recycled view is passed in, and its child views are kept in a holder stored as the
 * view's tag, so later binds skip the lookups. Each bind fills the avatar, the sex and online
 * icon, and the distance for the position. The avatar comes from ImageCache's cached bitmap when
 * one exists, and otherwise from a default image chosen by sex.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.ImageCache;

import java.util.ArrayList;

/**
 * 达人列表的适配器
 * @category 达人的
 *
 */
public final class FindPeopleAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * The caller's list is kept by reference, so rows the caller adds to or clears from it appear
	 * on the next count and bind.
	 */
	private ArrayList items = null;
	FindPeople person = null;
	private FindPeopleItemViewHolder holder = null;
	
	public FindPeopleAdapter(Context context, ArrayList list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}

	public final int getCount() {
		int ret = -1;
		try {
			// A null list counts as 0 rows.
			ret = items == null ? 0 : items.size();
		} catch (Exception e) {
		}
		return ret;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		View localView = convertView;
		if (localView == null) {
			// Runs only when there is no recycled view. The holder below is filled once per
			// inflated view.
			localView = inflater.inflate(R.layout.findpeople_item, null);
			holder = new FindPeopleItemViewHolder();

			holder.headImage = (ImageView) localView.findViewById(R.id.img_pic);
			holder.sexImage = (ImageView) localView.findViewById(R.id.status_img);
			holder.distanceText = (TextView) localView.findViewById(R.id.distance_txt);

			// 将布局持有者填充到view对象中
			localView.setTag(holder);
		} else {
			holder = (FindPeopleItemViewHolder) localView.getTag();
		}
		try {
            // Only a position inside items is bound.
            if (items != null && items.size() > position) {
            	person = (FindPeople) items.get(position);

				// An err of "1" skips the cache lookup and shows the default avatar.
				// FindPeopleMainActivity.loadBitmap sets it when fetching the head picture throws
				// IOException.
				if (!"1".equals(person.getErr())) {
					// A null result means the picture is not cached yet, so the default avatar for
					// the sex is shown.
					Bitmap bitmap = ImageCache.getCachedBitmap(person.getHeadPic());
					if (bitmap != null) {
						holder.headImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						holder.headImage.setBackgroundResource(defaultAvatarRes(person.getSex()));
					}
				} else {
					holder.headImage.setBackgroundResource(defaultAvatarRes(person.getSex()));
				}

				// Sex "0" picks the female online or offline icon; any other value, null included,
				// picks the male one.
				if("0".equals(person.getSex())){
					//在线
					if("1".equals(person.getIsOnline())){
						holder.sexImage.setImageResource(R.drawable.female_online);
					}else{
						//离线
						holder.sexImage.setImageResource(R.drawable.female_offline);
					}									
				}else{
					//在线
					if("1".equals(person.getIsOnline())){
						holder.sexImage.setImageResource(R.drawable.male_online);
					}else{
						//离线
						holder.sexImage.setImageResource(R.drawable.male_offline);
					}									
				}
				holder.distanceText.setText(person.getDistance());
			} else {
				localView = null;
			}

		} catch (Exception e) {
		}
		return localView;
	}


	/**
	 * "0" gives the woman image and any other value, null included, gives the man image. For
	 * example, a sex of "1" or null gives default_people_man.
	 */
	private static int defaultAvatarRes(String sex) {
		return "0".equals(sex) ? R.drawable.default_people_woman
				: R.drawable.default_people_man;
	}

}
