/*
 * A TextView that renders a TextItem by setting its text and needs no child lookup. Because
 * accepts is an instanceof check, it also accepts ProgressItem and MoreItem.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextItemView extends TextView implements ItemView {

	public TextItemView(Context context) {
		this(context, null);
	}

	public TextItemView(Context context, AttributeSet attrs) {
		// Passes the platform text view style attribute so this view is themed like a stock
		// TextView.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public TextItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void findViews() {
	}

	@Override
	public final boolean accepts(Item item) {
		return item instanceof TextItem;
	}

	@Override
	public void setObject(Item item) {
	    TextItem textItem = (TextItem) item;
	    setText(textItem.text);
	}

}
