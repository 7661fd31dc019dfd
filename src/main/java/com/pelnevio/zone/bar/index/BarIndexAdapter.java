/*
 * Fills each bar list row with a logo, name, address, distance and fan count, taken from a list
 * the caller owns and changes. As an Observer of the shared data source, it asks the host activity
 * to refresh its UI whenever the data changes.
 */
package com.pelnevio.zone.bar.index;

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

public final class BarIndexAdapter extends BaseAdapter implements Observer {
	private Context context = null;// 上下文
	private ArrayList beans = null; // 存放酒吧数据
	private LayoutInflater inflater = null; // 加载一个xml文件实例
	private BarItemHolder2 holder;

	public BarIndexAdapter(Context context, ArrayList beans) {
		this.context = context;
		this.beans = beans;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		// A null list is shown as zero rows.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public final Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout and keep their view lookups in a holder stored as the tag;
		// recycled rows read the holder back from the tag.
		holder = null;
		if (convertView == null) {

			if (convertView == null)
				convertView = this.inflater.inflate(
						R.layout.bar_index_list_item, null);

			holder = new BarItemHolder2();
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.bar_index_list_itme_head);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.bar_index_list_itme_barname);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.bar_index_list_itme_addr);
			holder.areaView = (TextView) convertView
					.findViewById(R.id.bar_index_list_itme_distance);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.bar_index_list_itme_fans);

			convertView.setTag(holder);
		} else {
			holder = (BarItemHolder2) convertView.getTag();
		}

		// A position past the end returns a null view.
		if (position >= beans.size()) {
			convertView = null;
		} else {
			BarIndexBean beanData = (BarIndexBean) beans.get(position);

			// The logo comes only from the memory cache. On a miss the default image is set, so a
			// recycled row does not keep the previous bar's logo.
			Bitmap img = ImageCache.getCachedBitmap(beanData.getLogourl());
			if (img != null)
				holder.logoView.setImageBitmap(img);
			else
				holder.logoView.setImageResource(R.drawable.default_head);
			holder.titleView.setText(beanData.getName());
			holder.addressView.setText(beanData.getAddress());
			holder.areaView.setText(beanData.getDistance());
			holder.timeView.setText(beanData.getFans());
		}

		return convertView;
	}

	@Override
	public final void update(Observable observable, Object data) {
		((NewBaseActivity) context).changeUi();
	}
}
