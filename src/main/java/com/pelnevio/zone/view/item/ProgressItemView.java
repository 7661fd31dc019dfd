/*
 * Renders a ProgressItem as a spinner beside a text label. findViews binds both views after
 * inflation, and setObject shows or removes the spinner and sets the text.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

public class ProgressItemView extends LinearLayout implements ItemView {

	private ProgressBar progressBar;
	private TextView textView;

	public ProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressItemView(Context context) {
		super(context);
	}

	@Override
	public void findViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		textView = (TextView) findViewById(R.id.text);
	}

	@Override
	public final boolean accepts(Item item) {
		return item instanceof ProgressItem;
	}

	@Override
	public void setObject(Item item) {
		ProgressItem progressItem = (ProgressItem) item;
		progressBar
				.setVisibility(progressItem.visible ? View.VISIBLE : View.GONE);
		textView.setText(progressItem.text);
	}

}
