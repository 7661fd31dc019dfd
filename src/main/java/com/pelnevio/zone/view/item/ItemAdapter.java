package com.pelnevio.zone.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over Items: each row is the view its item creates, reused when the recycled view
 * accepts the item.
 */
public class ItemAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public ItemAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return ((Item) items.get(position)).enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = (Item) items.get(position);
		ItemView itemView;
		if (convertView instanceof ItemView && ((ItemView) convertView).accepts(item)) {
			itemView = (ItemView) convertView;
		} else {
			itemView = item.createView(context);
			itemView.findViews();
		}
		itemView.setObject(item);
		return (View) itemView;
	}
}
