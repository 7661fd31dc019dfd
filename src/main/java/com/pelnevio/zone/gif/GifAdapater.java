/*
 * Supplies the cells for one page of gif choices. Each position maps to a GifItem in the list, and
 * each cell is an inflated image view that shows that item's drawable resource. A recycled view
 * keeps its GifViewHolder in its tag, so the image view is found again without inflating.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;

import java.util.ArrayList;

public class GifAdapater extends BaseAdapter {

	private ArrayList items;

	private LayoutInflater inflater;

	public GifAdapater(Context context, ArrayList items) {
		super();
		this.items = items;
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as empty, so a grid given no items shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GifViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			holder = new GifViewHolder();
			// The inflated root is itself the image view, so the cell layout must have an
			// ImageView at its top.
			holder.imageView = (ImageView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (GifViewHolder) convertView.getTag();
		}

		GifItem item = (GifItem) items.get(position);
		holder.imageView.setImageResource(item.code);
		return convertView;
	}

}
