/*
 * Shows each BarIndexBean of a caller-owned list as a row with logo, name, address, distance and
 * fan count. Row views are reused through a holder stored as each view's tag. The list is read
 * live, so adding to or clearing it changes what the next redraw shows. As an Observer, it casts
 * its context to NewBaseActivity on any notification and calls changeUi, so the context must be
 * such an activity.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class MeetingFindBarAdapter  extends BaseAdapter implements Observer{
    private Context context = null;
    private ArrayList beans = null;
    private LayoutInflater inflater = null;
    private MeetingViewHolder holder;
    
	public MeetingFindBarAdapter(Context context, ArrayList beans){
		this.context = context;
		this.beans = beans;
		this.inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return (beans == null) ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * 头像	酒吧名称	地址	距离	粉丝
	 * logoUrl	name	address	distance	fans
	 */
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		// holder is a single shared field. It is reset on each call and then points at the holder
		// of the view being bound.
		holder = null;
		if (convertView == null) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.meeting_findbar_item_layout, null);
			}
			holder = new MeetingViewHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.bar_index_list_itme_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.bar_index_list_itme_barname);
			holder.timeView = (TextView) convertView.findViewById(R.id.bar_index_list_itme_addr);
			holder.contentView = (TextView) convertView.findViewById(R.id.bar_index_list_itme_distance);
			holder.countView = (TextView) convertView.findViewById(R.id.bar_index_list_itme_fans);
			convertView.setTag(holder);
		} else {
			holder = (MeetingViewHolder) convertView.getTag();
		}
		// A position past the end of the list returns null instead of a row.
		if (position >= beans.size()) {
			convertView = null;
		} else {//加载缓存中的图片
			BarIndexBean bean = (BarIndexBean) beans.get(position);
			// Only a logo that is already cached is shown; otherwise the default head drawable is
			// used, and nothing here fetches the image.
			Bitmap bitmap = ImageCache.getCachedBitmap(bean.getLogourl());
			if (bitmap != null) {
				holder.avatarImage.setImageBitmap(bitmap);
			} else {
				holder.avatarImage.setImageResource(R.drawable.default_head);//加载本地资源
			}
			holder.nameView.setText(bean.getName());
			holder.timeView.setText(bean.getAddress());
			holder.contentView.setText(bean.getDistance());
			holder.countView.setText(bean.getFans());
		}
		return convertView;
	}

	@Override
	public void update(Observable observable, Object data) {
		((NewBaseActivity)context).changeUi();
	}

}
