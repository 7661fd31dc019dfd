/*
 * A "load more" row. It reuses ProgressItem with the title as its text, but it is enabled again,
 * its spinner is hidden and it inflates its own layout.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;

import com.pelnevio.zone.bar.R;

public final class MoreItem extends ProgressItem {

	public String title;
	
	public String subtitle;

	public MoreItem(String title, String subtitle) {
		super(title);
		enabled = true;
		visible = false;
		this.title = title;
		this.subtitle = subtitle;
	}
	@Override
	public final ItemView createView(Context context) {
		return Item.inflate(context, R.layout.more_item_view);
	}

}
