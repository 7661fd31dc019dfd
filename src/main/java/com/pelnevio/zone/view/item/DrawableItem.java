/*
 * A list entry with no data that starts disabled through the marker constructor. Its view is
 * inflated from the drawable item layout.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;

import com.pelnevio.zone.bar.R;

public final class DrawableItem extends Item {
	
	public DrawableItem() {
		super((byte) 0);
	}

	@Override
	public final ItemView createView(Context context) {
		return Item.inflate(context, R.layout.drawable_item_view);
	}

}
