/*
 * A disabled text row with a spinner whose visibility follows the visible flag. It is rendered
 * from the progress item layout.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;

import com.pelnevio.zone.bar.R;

public class ProgressItem extends TextItem {

	public boolean visible = true;

	public ProgressItem(String text) {
		super(text);
		enabled = false;
	}

	@Override
	public ItemView createView(Context context) {
		return Item.inflate(context, R.layout.progress_item_view);
	}

}
