/*
 * A plain, enabled row holding one string, inflated from the text item layout. ProgressItem and
 * MoreItem build on it.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;

import com.pelnevio.zone.bar.R;

public class TextItem extends Item {

	public String text;

	public TextItem(String text) {
		super();
		this.text = text;
	}

	@Override
	public ItemView createView(Context context) {
		return Item.inflate(context, R.layout.text_item_view);
	}

}
