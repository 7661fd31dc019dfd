/*
 * Check button whose look is its background. The checked and unchecked drawables come from the
 * first two entries of StyleableIds.attrIdsFifth, and one of them is applied on each setChecked
 * call. toggle is empty, so the state changes only through setChecked.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.pelnevio.zone.bar.StyleableIds;

public class ToggleImageButton extends CompoundButton {

	private Drawable imageOff;

	private Drawable imageOn;

	public ToggleImageButton(Context context) {
		super(context);
	}

	public ToggleImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
			StyleableIds.attrIdsFifth, defStyle, 0);

		imageOn = array.getDrawable(0);
		imageOff = array.getDrawable(1);
		array.recycle();
		// Called after both drawables are read, so the off image is shown from the start.
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		super.setChecked(checked);

		boolean isChcked = isChecked();

		// A null drawable for the new state leaves the previous background in place.
		if (isChcked && imageOn != null) {
			setBackgroundDrawable(imageOn);
		} else if (!isChcked && imageOff != null) {
			setBackgroundDrawable(imageOff);
		}
	}

	/**
	 * The new drawable shows only from the next setChecked call, not straight away.
	 */
	public void setImageOff(Drawable imageOff) {
		this.imageOff = imageOff;
	}

	public void setImageOn(Drawable imageOn) {
		this.imageOn = imageOn;
	}

	public void toggle() {
	}
}
