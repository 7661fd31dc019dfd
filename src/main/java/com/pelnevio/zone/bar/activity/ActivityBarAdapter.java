/*
 * Backs the multi-select list of the user's bars. Each row shows a bar name and a checkbox drawn
 * from checkedStates, keyed by row position. getView also copies that state into selectedIds,
 * mapping each checked position to its bar id. The create screen toggles checkedStates, calls
 * notifyDataSetChanged, and later reads the ids from selectedIds. Both maps are static and are
 * rebuilt every time an adapter is constructed.
 */
package com.pelnevio.zone.bar.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityBarAdapter extends BaseAdapter {
	private ItemHolder	viewHolder	= null;
	/**
	 * Maps position to bar id, holding only positions whose row was last drawn while checked.
	 */
	public static HashMap selectedIds = null;
	public static HashMap checkedStates = null;
	private ArrayList beans = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	public ActivityBarAdapter(Context context, ArrayList beans) {
		this.beans = beans;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Every position starts unchecked, so the Boolean unboxing in getView finds an entry for
		// any position inside the list.
		selectedIds = new HashMap();
		checkedStates = new HashMap();
		for(int i=0; i<this.beans.size(); ++i) {
			checkedStates.put(i, false);
		}
	}

	@Override
	public int getCount() {
		int size = -1;
		try {
			size = (beans == null ? 0 : beans.size());
		} catch (Exception e) {
		}
		return size;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.winebar_select_item, null);
			viewHolder  = new ItemHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.winebar_select_item_check);
			// Taps pass through to the list row, and the row's item click toggles the state
			// instead.
			viewHolder.checkBox.setClickable(false);

			viewHolder.textView = (TextView) convertView.findViewById(R.id.winebar_select_item_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemHolder) convertView.getTag();
		}

		BarIndexBean bean = (BarIndexBean) beans.get(position);
		if(bean == null) return null;

		viewHolder.textView.setText(bean.getName());
		viewHolder.checkBox.setChecked((Boolean) checkedStates.get(position));

		if ((Boolean) checkedStates.get(position)) {
			selectedIds.put(position, bean.getId());
		} else {
			selectedIds.remove(position);
		}

		return convertView;
	}
}
