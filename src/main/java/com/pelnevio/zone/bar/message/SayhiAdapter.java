/*
 * Shows an array of strings as a list of single-text rows, styled by a type given at construction.
 * Type 1 gives black text, type 2 gives white text on a speech background, and any other value
 * keeps the layout's default look.
 */
package com.pelnevio.zone.bar.message;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

public class SayhiAdapter extends BaseAdapter {

	private Context mContext = null;
	private String[] arr = null;
	private LayoutInflater mInfalte = null;
	
	/**
	 * Selects the row style; only 1 and 2 change the text view.
	 */
	private int type ;
	
	public SayhiAdapter(Context context, String[] data, int tp) {
		super();
		mContext = context;
		arr = data;
		mInfalte = LayoutInflater.from(mContext);
		
		type = tp;
	}//end constructor
	
	public int getCount() {
		// A null array gives an empty list.
		return arr == null ? 0 : arr.length;
	}//end method
	
	public Object getItem(int position) {
		return arr[position];
	}//end method

	/*
	 * 获取当前条目id
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}//end method

	/*
	 * 适配器调用
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		SayhiAdapter$MyViewHolder holder = null;
		// Each row is inflated once, and its text view is kept in the tag for when the row is
		// recycled.
		if (convertView == null) {
			convertView = mInfalte.inflate(R.layout.gift_language_item,
					null);
			holder = new SayhiAdapter$MyViewHolder(this);
			holder.content = (TextView) convertView.findViewById(R.id.context_txt);
			convertView.setTag(holder);
		} else {
			holder = (SayhiAdapter$MyViewHolder) convertView.getTag();
		}//end if-else
		if (arr == null || arr.length <= position) {
			return null;
		}
		
		// The type is fixed for the adapter's lifetime, so every recycled row gets the same
		// styling.
		if (type == 1){
			holder.content.setTextColor(Color.BLACK);
		} else if (type == 2) {
			holder.content.setTextColor(Color.WHITE);
			holder.content.setBackgroundResource(R.drawable.gift_speak_bg);
		} //end if-else
		
		
		holder.content.setText(arr[position]);
		
		return convertView;
	} //end method
}//end class
