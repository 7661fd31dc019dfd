package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures its full content height instead of limiting itself to the parent's
 * height.
 */
public class TGridView extends GridView {

	public TGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TGridView(Context context) {
		super(context);
	}

	/**
	 * Integer#MAX_VALUE = 2^31-1 <br>
	 * MeasureSpec#EXACTLY=1<<30, AT_MOST=2<<30; UNSPECIFIED=0
	 * <p>
	 * MeasureSpec#MODE_MASK = 3<<30, UNSPECIFIED = 0<br>
	 * UNSPECIFIED(未指定模式)，View想多大就多大，通常出现在自定义的父控件，想多大就多大
	 * <p>
	 * EXACTLY(精确模式)，精确值模式，当我们将控件的layout_width或layout_height指定为具体数值时如
	 * andorid:layout_width="50dip"，或者为FILL_PARENT是，都是控件大小已经确定的情况，都是精确尺寸。
	 *
	 * <p>
	 * AT_MOST(最大值模式)，最大值模式，当控件的layout_width或layout_height指定为WRAP_CONTENT时
	 * ，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * Integer.MAX_VALUE >> 2 即 0x1fffffff，高两位为0，不会占用 mode 的位置；
		 * 以 AT_MOST 模式给出足够大的高度，使 GridView 显示全部内容
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Only the height spec is replaced. The width spec passes through unchanged, and the
		// height bound 0x1fffffff leaves the mode bits clear.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
