/*
 * A ListView whose reported height covers every row, not the height its parent offers.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// 以不限高度测量得到单项高度，再按项数展开全部内容
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A spec of mode 0 and size 0 is UNSPECIFIED, so the parent's height limit is ignored
		// during this measure.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				0x0, 0x0));
		// Example: a measured height of 60 with list padding 4+4 and no fading edge gives 52 per
		// row; 10 items then give 52*10+8 = 528.
		int listViewHeight = getMeasuredHeight()
				- ((getListPaddingTop() + getListPaddingBottom()) + getVerticalFadingEdgeLength() * 2);
		int listPadding = getListPaddingTop() + getListPaddingBottom();
		int height = listViewHeight * getCount() + listPadding;
		setMeasuredDimension(getMeasuredWidth(), height);
	}
}
