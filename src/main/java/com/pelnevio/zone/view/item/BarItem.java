/*
 * A list entry that holds a place's name, address and distance as display text. Its view is
 * inflated from the bar item layout and filled by BarItemView.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;

import com.pelnevio.zone.bar.R;

public final class BarItem extends Item {

	public String name;
	
	public String address;
	
	public String distance;
	
	public int index;
	
	public BarItem(String name, String address, String distance) {
		super();
		this.name = name;
		this.address = address;
		this.distance = distance;
	}

	@Override
	public final ItemView createView(Context context) {
		return Item.inflate(context, R.layout.bar_item_view);
	}

}
