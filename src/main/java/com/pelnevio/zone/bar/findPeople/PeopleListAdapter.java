/*
 * Binds FindPeople records from a caller-owned list to list rows. Each row shows the avatar,
 * nickname, age with a sex and online badge, distance with an optional relative sign-in time, and
 * the signature. A recycled view reuses the holder in its tag, and a new view is inflated and
 * given a holder. The avatar follows the same cache-or-default rule as the grid adapter.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;

import java.util.ArrayList;

public final class PeopleListAdapter extends BaseAdapter {
	Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * Held by reference, so rows the caller adds or clears show on the next bind.
	 */
	private ArrayList items = null;

	private FindPeopleRowHolder holder = null;

	public PeopleListAdapter(Context context, ArrayList list) {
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
			// Inflated only without a recycled view, and the holder lookups happen once per view.
			localView = inflater.inflate(R.layout.findpeople_list_item, null);
			holder = new FindPeopleRowHolder();

			holder.headImage = (ImageView) localView.findViewById(R.id.img_head);
			holder.ageText = (TextView) localView.findViewById(R.id.txt_nick);
			holder.onlineText = (TextView) localView
					.findViewById(R.id.iv_sex_age);
			holder.areaText = (TextView) localView
					.findViewById(R.id.txt_distance);
			holder.nameText = (TextView) localView.findViewById(R.id.txt_content);
			// 将布局持有者填充到view对象中
			localView.setTag(holder);
		} else {
			holder = (FindPeopleRowHolder) localView.getTag();
		}
		try {
            // Only a position inside items is bound.
            if (items != null && items.size() > position) {
				FindPeople item = (FindPeople) items.get(position);

				// An err of "1" means the head picture failed to load, so the default avatar is
				// shown without a cache lookup.
				if (!"1".equals(item.getErr())) {
					Bitmap bitmap = ImageCache.getCachedBitmap(item.getHeadPic());
					if (bitmap != null) {
						holder.headImage.setImageBitmap(bitmap);
					} else {
						holder.headImage.setImageResource(
								defaultAvatarRes(item.getSex()));
					}
                } else {
					holder.headImage.setImageResource(
							defaultAvatarRes(item.getSex()));
				}
				
				holder.ageText.setText(item.getNick());
				// onlineText shows the age as its text and the sex and online badge as its
				// background.
				holder.onlineText.setText(item.getAge());
				String online=item.getIsOnline();
				String sex=item.getSex();
				String distance=item.getDistance();
				String signin=item.getLoginTime();
				
				// Here "1" picks the male badge and any other value the female one. The avatar
				// rule picks woman only for "0", so a null sex gives a man avatar with a female
				// badge.
				if("1".equals(sex)){
					//在线
					if("1".equals(online)){
						holder.onlineText.setBackgroundResource(R.drawable.winbar_male_online);
					}else{
						//离线
						holder.onlineText.setBackgroundResource(R.drawable.winbar_male_offline);
					}									
				}else{
					//在线
					if("1".equals(online)){						
						holder.onlineText.setBackgroundResource(R.drawable.winbar_female_online);
					}else{
						//离线
						holder.onlineText.setBackgroundResource(R.drawable.winbar_female_offline);
					}									
				}
				

				// With a sign-in time, dis_add_time combines the distance with that time as
				// relative text. A null or empty time shows the distance alone.
				if(!TextUtils.isEmpty(signin)){
					holder.areaText.setText(context.getString(R.string.dis_add_time,distance,DateTextUtil.toRelativeTime(signin, context)));
				}else{
					holder.areaText.setText(distance);
				}
				
				
				holder.nameText.setText(item.getAutograph());
			} else {
				localView = null;
			}

		} catch (Exception e) {
		}
		return localView;
	}

	/**
	 * 生成一张头像图片
	 * 
	 * @param sex
	 */
	private static int defaultAvatarRes(String sex) {
		// "0" gives the woman image, and anything else, including null, gives the man image.
		return "0".equals(sex) ? R.drawable.default_people_woman
				: R.drawable.default_people_man;
	}
}
