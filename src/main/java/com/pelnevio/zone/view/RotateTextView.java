/*
 * Draws one line of embossed text rotated by a given angle. The text, colour and angle come from
 * StyleableIds.attrIdsFourth at indices 0, 2 and 1. onMeasure sizes the view from the unrotated
 * text width and font height. onDraw moves the origin to the right edge, offset down by the text
 * width, before rotating. setText and setTextSize request a new layout because they change the
 * measured size, setTextColor only invalidates, and setDegree just stores the angle for the next
 * draw.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevio.zone.bar.StyleableIds;

public class RotateTextView extends View {
	private int ascent;
	private String text;
	private int textWidth = 0;

	private Paint paint;

	private int degree;

	public RotateTextView(Context context) {
		this(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 实例化画笔并打开抗锯齿
		paint = new Paint();
		paint.setAntiAlias(true);
		// 设置字号和颜色
		paint.setTextSize(16f);
		paint.setColor(Color.BLACK);
		float[] direction = { 1, 1, 1 };
		// 设置EmbossMaskFilter
		MaskFilter maskfilter = new EmbossMaskFilter(direction, 0.4f, 6, 3.5f);
		paint.setMaskFilter(maskfilter);
		// 设置四方的边宽
		setPadding(2, 3, 3, 3);

		// 资源
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.attrIdsFourth);
		typedArray.getString(0);
		CharSequence text = typedArray.getText(0);
		if (text != null) {
			setText(text.toString());
		} else {
			// An empty string rather than null keeps measureText and drawText supplied with a
			// string.
			setText("");
		}
		setTextColor(typedArray.getColor(2, paint.getColor()));
		degree = typedArray.getInt(1, 0);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: for a 100x40 view with 60 px of text the origin moves to (100, 50), since
		// (40+60)/2 is 50 in integer division.
		canvas.translate(getWidth(), (getHeight() + textWidth) / 2);
		// 按设定角度旋转
		canvas.rotate(degree);
		// 在画布上绘制文字
		canvas.drawText(text, 0, -6, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		// textWidth is stored for onDraw, so drawing uses the width from the last measure pass;
		// setText triggers one with requestLayout.
		textWidth = (int) paint.measureText(text);

		int width;
		if (specMode == MeasureSpec.EXACTLY) {
			// 精确模式，直接使用指定的宽度
			width = specSize;
		} else {
			// 不是精确模式的话根据文字长度和padding得出view的必须宽度
			width = textWidth + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// AT_MOST模式的话取其最合适的即可
				width = Math.min(width, specSize);
			}
		}

		specMode = MeasureSpec.getMode(heightMeasureSpec);
		specSize = MeasureSpec.getSize(heightMeasureSpec);

		ascent = (int) paint.ascent();

		int height;
		if (specMode == MeasureSpec.EXACTLY) {
			// 精确模式，直接使用规定的高度
			height = specSize;
		} else {
			// 不是精确模式的话，依据字体大小和padding得出必须的高度
			height = (int) (-ascent + paint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				// AT_MOST模式的话取其最合适的即可
				height = Math.min(height, specSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	/**
	 * 存值并刷新
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		// 重新计算并刷新
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		this.paint.setColor(color);
		invalidate();
	}

	// 设置字号
	public void setTextSize(int size) {
		this.paint.setTextSize(size);
		requestLayout();
		invalidate();
	}
}
