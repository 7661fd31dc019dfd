/*
 * A table row that shows a BarItem. findViews looks up its three text views once after inflation,
 * and setObject copies the item's strings into them.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

public class BarItemView extends TableLayout implements ItemView {

	private TextView nameView;
	private TextView addressView;
	private TextView distanceView;

	public BarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarItemView(Context context) {
		super(context);
	}

	@Override
	public final void findViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		distanceView = (TextView) findViewById(R.id.tv_distance);
	}

	@Override
	public final boolean accepts(Item item) {
		return item instanceof BarItem;
	}

	@Override
	public void setObject(Item item) {
		// The cast throws for any other Item type, so callers check accepts first. findViews must
		// already have run, or the text views are still null.
		BarItem barItem = (BarItem) item;
		nameView.setText(barItem.name);
		addressView.setText(barItem.address);
		distanceView.setText(barItem.distance);
	}

}
