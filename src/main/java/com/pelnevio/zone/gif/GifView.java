/*
 * Paged gif picker built from styled attributes: spacing, column width, two dot drawables and a
 * list of gif names. Each name becomes a bracketed label and a drawable id, and these are split
 * into pages of grids inside a ScrollLayout. A page holds three rows of as many columns as fit the
 * screen width, with its own GifAdapater and a GifItemClickListener holding this view. When both
 * dot drawables exist, one indicator image is added per page and a GifViewListener is registered
 * with the ScrollLayout; updateIndicators moves the highlight.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.StyleableIds;

import java.util.ArrayList;

public class GifView extends LinearLayout {

	ScrollLayout scrollLayout;

	/**
	 * Holds one ImageView per page in page order, so a page index is also an index into this list.
	 */
	ArrayList indicators = new ArrayList();

	private LinearLayout pointsLayout;

	private int pageCount;

	private int gifsPerPage;

	private CharSequence[] gifTexts;

	private int[] gifResIds;

	private int horizontalSpacing;

	private int verticalSpacing;

	private int columnWidth;

	private int gifSize;

	Drawable selectedDot;

	Drawable normalDot;

	GifClickListener listener;

	private void buildPages(Context context) {
		for (int i = 0; i < pageCount; i++) {
			GridView gv = new GridView(context);
			gv.setNumColumns(GridView.AUTO_FIT);
			gv.setHorizontalSpacing(horizontalSpacing);
			gv.setVerticalSpacing(verticalSpacing);
			gv.setColumnWidth(columnWidth);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			// Worked example: 50 gifs at 21 per page give page 0 and page 1 twenty-one ids each,
			// and page 2 the last 8.
			int num = gifsPerPage;
			int len = gifResIds.length;
			int offset = i * num;
			int[] gifItems;
			if (offset >= len) {
				gifItems = null;
			} else if ((len - offset) > num) {
				gifItems = new int[num];
			} else {
				gifItems = new int[len - offset];
			}
			if (gifItems != null) {
				System.arraycopy(gifResIds, offset, gifItems, 0,
						gifItems.length);
			}

			// The labels are sliced the same way, so ids and labels pair up index for index on
			// every page.
			num = gifsPerPage;
			len = gifResIds.length;
			offset = i * num;
			CharSequence[] gifItemTexts;
			if (offset >= len) {
				gifItemTexts = null;
			} else if ((len - offset) > num) {
				gifItemTexts = new CharSequence[num];
			} else {
				gifItemTexts = new CharSequence[len - offset];
			}
			if (gifItemTexts != null) {
				System.arraycopy(gifTexts, offset, gifItemTexts, 0,
						gifItemTexts.length);
			}

			ArrayList list = GifItem.fromArrays(gifItems, gifItemTexts);
			GifAdapater adapter = new GifAdapater(context, list);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new GifItemClickListener(this));
			this.scrollLayout.addView(gv);
		}
	}

	// Moves the selected dot from one page indicator to another.
	void updateIndicators(int oldPage, int newPage) {
		int size = indicators.size();
		// An index outside the indicator list makes the call do nothing, so the dots stay as they
		// are.
		if (oldPage >= 0 && oldPage < size && newPage >= 0 && newPage < size) {
			((ImageView) indicators.get(oldPage)).setImageDrawable(normalDot);
			((ImageView) indicators.get(newPage)).setImageDrawable(selectedDot);
		}
	}

	private void buildIndicators(Context context) {
		for (int i = 0; i < pageCount; i++) {
			ImageView image = new ImageView(context);
			if (i == 0) {
				image.setImageDrawable(selectedDot);
			} else {
				image.setImageDrawable(normalDot);
			}
			this.indicators.add(image);
			this.pointsLayout.addView(image);
			// ScrollLayout holds a single page listener, so each pass replaces the one set before
			// it.
			scrollLayout.setOnPageListener(new GifViewListener(this));
		}
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs);

		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflated without a parent and then added as this layout's only child.
		View layout = inflate.inflate(R.layout.gif_layout, null);
		scrollLayout = (ScrollLayout) layout.findViewById(R.id.scrollLayout);
		pointsLayout = ((LinearLayout) layout.findViewById(R.id.points));
		addView(layout);

		// The getters below read by position in the attrIdsThird array, so their indices must
		// follow that array's order.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.attrIdsThird, defaultStyle, 0);

		horizontalSpacing = a.getDimensionPixelOffset(0, 0);
		verticalSpacing = a.getDimensionPixelOffset(1, 0);
		columnWidth = a.getDimensionPixelOffset(2, 0);
		normalDot = a.getDrawable(3);
		selectedDot = a.getDrawable(4);

		CharSequence[] entries = a.getTextArray(5);
		// Recycled after the last read; the entries array is used only after this.
		a.recycle();
		// The gif list is required; without it the view cannot be built at all.
		if (entries == null) {
			throw new RuntimeException("GifView need a gifs property.");
		}
		gifTexts = new CharSequence[entries.length];
		gifResIds = new int[entries.length];
		Resources res = getResources();
		String pkg = context.getPackageName();
		for (int i = 0; i < entries.length; i++) {
			gifTexts[i] = ("[" + entries[i] + "]");
			gifResIds[i] = res.getIdentifier(entries[i].toString(),
					"drawable", pkg);
		}

		DisplayMetrics dm = res.getDisplayMetrics();
		// Worked example: a width of 1080 with column 120 plus spacing 15 gives 8 columns, so 24
		// gifs per page and ceil(50 / 24) = 3 pages for 50 gifs.
		int num = (int) Math.floor((float) dm.widthPixels
				/ (columnWidth + horizontalSpacing));
		pageCount = (int) Math.ceil(gifResIds.length / (3F * num));
		gifsPerPage = (int) (3F * num);
		// Uses the same formula as GifRegistry.gifSize, so inserted and parsed images come out the
		// same size.
		gifSize = (int) (40 * dm.densityDpi / 240F);
		buildPages(context);
		// Without both dots there are no indicators and no page listener at all.
		if ((normalDot != null) && (selectedDot != null))
			buildIndicators(context);
	}

	public final int getGifSize() {
		return gifSize;
	}

	public final void show() {
		setVisibility(View.VISIBLE);
	}

	public final void hide() {
		// GONE rather than INVISIBLE, so the hidden picker takes no layout space.
		setVisibility(View.GONE);
	}

	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void setOnGifClickListener(GifClickListener listener) {
		this.listener = listener;
	}
}
