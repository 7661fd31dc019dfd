/*
 * The view for MoreItem rows. It only delegates to ProgressItemView and inherits accepts, so it
 * matches any ProgressItem.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.util.AttributeSet;

public class MoreItemView extends ProgressItemView {

	public MoreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreItemView(Context context) {
		super(context);
	}

	@Override
	public final void findViews() {
		super.findViews();
	}

	@Override
	public void setObject(Item item) {
		super.setObject(item);
	}

}
