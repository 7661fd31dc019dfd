/*
 * An ImageView for DrawableItem rows. It has no child views to look up and no per-item data, so
 * only accepts does any work.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawableItemView extends ImageView implements ItemView {

	public DrawableItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableItemView(Context context) {
		super(context);
	}

	@Override
	public final void findViews() {
	}

	@Override
	public final boolean accepts(Item item) {
		return item instanceof DrawableItem;
	}

	@Override
	public void setObject(Item item) {
	}

}
