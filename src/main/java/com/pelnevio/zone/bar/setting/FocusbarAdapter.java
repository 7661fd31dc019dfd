/*
 * Binds each followed bar to a row showing its name, fans, address, distance and logo, reusing row
 * views through a FocusbarViewHolder stored as the view's tag. Logos come only from the image
 * cache, so a row shows the default head until the bitmap is cached and the list is redrawn. As an
 * Observer, it asks the hosting activity to redraw whenever it is notified.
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
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class FocusbarAdapter extends BaseAdapter implements Observer {
	private LayoutInflater inflater;
	/**
	 * A single holder field is shared across getView calls and set again at the start of each one.
	 */
	private FocusbarViewHolder holder;
	private ArrayList data = null;
	private BarIndexBean bean = null;
	private Context context = null;

	public FocusbarAdapter(Context context, ArrayList data) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; a caller that needs the bean reads the shared list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView != null) {
			holder = (FocusbarViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.focusbar_item, null);
			holder = new FocusbarViewHolder(this);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.barnick_txt);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.barfans_txt);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.baraddress_txt);
			holder.countView = (TextView) convertView
					.findViewById(R.id.bardistance_txt);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.barhead_Img);
			convertView.setTag(holder);
		}
		// Returns null when there is no holder or data, or when the position is past the end of
		// the list, for example position 5 with five beans.
		if (holder == null || data == null || data.size() <= position)
			return null;
		bean = (BarIndexBean) data.get(position);
		if (bean == null)
			return null;
		// The holder field names differ from what they show: contentView gets the name, timeView
		// the fans, nameView the address and countView the distance.
		holder.contentView.setText(bean.getName());
		holder.timeView.setText(bean.getFans());
		holder.nameView.setText(bean.getAddress());
		holder.countView.setText(bean.getDistance());
		String err = bean.getErr();
		// An err of "1" marks a logo whose load failed, so no cache lookup is made for it.
		if (!"1".equals(err)) {
			Bitmap bitmap = ImageCache.getCachedBitmap(bean.getLogourl());
			if (bitmap != null) {
				holder.avatarView.setImageBitmap(bitmap);
			} else {
				holder.avatarView.setImageResource(R.drawable.default_head);
			}
		} else {
			holder.avatarView.setImageResource(R.drawable.default_head);
		}
		return convertView;
	}

	/**
	 * The context must be a NewBaseActivity or this cast throws; the notification's data argument
	 * is ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		((NewBaseActivity) context).changeUi();
	}
}
