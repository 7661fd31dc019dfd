/*
 * A FrameLayout that shows one child at a time and switches between them with a 3D flip. Only the
 * first child added starts visible. setDisplayedChild wraps the index around the child count,
 * records the new current child, and starts a rotation on the child that was visible, with
 * direction choosing which animation. The four rotations are rebuilt on every layout from the
 * current size. The removal methods keep displayedChild in range and reset the first-view state
 * when no children are left.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class Rotate3dViewAnimator extends FrameLayout {
	/**
	 * Index of the current child; setDisplayedChild wraps it into the range 0 to childCount-1
	 * whenever there are children.
	 */
	int displayedChild;
	/**
	 * Stays true until a child has been made current once; while it is true and animateFirstView
	 * is false, no child is picked to animate out.
	 */
	boolean firstView;
	
	//== 动画==
	/**转出的View*/
	View nextView;
	/**当前的View*/
	View currentView;
	/**首次显示时是否播放动画*/
	boolean animateFirstView;
	/**方向 0 点下一张， 1 点上一张*/
	int direction;
	Animation prevInAnimation;
	Animation prevOutAnimation;
	Animation nextInAnimation;
	Animation nextOutAnimation;
	//== 动画==

	public Rotate3dViewAnimator(Context context) {
		this(context, null);
	}

	public Rotate3dViewAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
		displayedChild = 0;
		firstView = true;
		animateFirstView = true;
		direction = 1;
	}

	private Rotate3dAnimation createRotation(float f, float f1,
			boolean flag) {
		float width = getWidth();
		float height = getHeight();

		// The pivot is half of the width and height read now; getWidth is 0 before layout, so
		// calls made from onLayout get the real centre.
		Rotate3dAnimation rotate3danimation = new Rotate3dAnimation(f, f1,
				width / 2.0F, height / 2.0F, flag);
		// 动画时长
		rotate3danimation.setDuration(500L);
		// 保持结束时的状态
		rotate3danimation.setFillAfter(true);
		// Rotations created with flag set accelerate and get the end listener; the others
		// decelerate.
		rotate3danimation
				.setInterpolator(!flag ? new DecelerateInterpolator()
						: new AccelerateInterpolator());
		// 设置动画结束监听
		if (flag) {
			rotate3danimation.setAnimationListener(new Rotate3dAnimationListener(this));
		}

		return rotate3danimation;
	}

	private View currentChildView() {
		return getChildAt(displayedChild);
	}

	/**下一张*/
	public final void showNextView() {
		direction = 0;
		setDisplayedChild(displayedChild + 1);
	}

	public void addView(View view, int i,
			ViewGroup.LayoutParams layoutparams) {
		super.addView(view, i, layoutparams);
		// Only the first child starts visible; each later child stays GONE until it is selected.
		if (getChildCount() == 1)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);
	}

	/**上一张*/
	public final void showPreviousView() {
		direction = 1;
		setDisplayedChild(displayedChild - 1);
	}

	public int getBaseline() {
		return currentChildView() != null ? currentChildView().getBaseline()
				: super.getBaseline();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		nextInAnimation = createRotation(0.0F, 90.0F, true);
		prevInAnimation = createRotation(-90.0F, 0.0F, false);
		nextOutAnimation = createRotation(0.0F, -90.0F, true);
		prevOutAnimation = createRotation(90.0F, 0.0F, false);
	}

	public void removeAllViews() {
		super.removeAllViews();
		displayedChild = 0;
		firstView = true;
	}

	public void removeView(View view) {
		// Despite its name, this holds the child's index; -1, for a view that is not a child, is
		// ignored.
		int childCount = indexOfChild(view);
		if (childCount >= 0) {
			removeViewAt(childCount);
		}
	}

	public void removeViewAt(int index) {
		super.removeViewAt(index);
		int childCount = getChildCount();
		if (childCount == 0) {
			displayedChild = 0;
			firstView = true;
		} else if (displayedChild >= childCount)
			setDisplayedChild(childCount - 1);
		else if (displayedChild == index)
			setDisplayedChild(displayedChild);
	}

	public void removeViewInLayout(View view) {
		removeView(view);
	}

	public void removeViews(int start, int count) {
		super.removeViews(start, count);
		if (getChildCount() == 0) {
			displayedChild = 0;
			firstView = true;
		} else if (displayedChild >= start && displayedChild < start + count)
			setDisplayedChild(displayedChild);
	}

	public void removeViewsInLayout(int start, int count) {
		removeViews(start, count);
	}

	public void setAnimateFirstView(boolean flag) {
		animateFirstView = flag;
	}

	public void setDisplayedChild(int viewIndex) {
		View view;
		boolean hasFocus;
		int count;

		displayedChild = viewIndex;
		// An index equal to the count wraps to 0 and -1 wraps to count-1; for example, with 3
		// children, showNextView from index 2 goes to 0.
		if (displayedChild >= getChildCount())
			displayedChild = 0;
		else if (displayedChild < 0) {
			displayedChild = getChildCount() - 1;
		}

		// 记录是否有子View持有焦点
		hasFocus = getFocusedChild() != null;
		// 显示当前
		viewIndex = displayedChild;
		// Drops a view left over from an earlier switch that has since been removed from this
		// layout.
		if (nextView != null && nextView.getParent() != this)
			nextView = null;

		int i = 0;
		for (count = getChildCount(); i < count; i++) {
			view = getChildAt(i);
			// 是否要显示动画
			boolean showAnim = (firstView && !animateFirstView) ? false : true;

			// 根据viewIndex判断
			if (i == viewIndex) {
				// 当前显示的View
				currentView = view;
				firstView = false;
			} else if (showAnim && view.getVisibility() == View.VISIBLE) {
				// 退出当前View
				nextView = view;
			}
		}

		// 打开动画==========
		if (nextView != null) {
			// direction 1 uses nextInAnimation (0 to 90) and direction 0 uses nextOutAnimation (0
			// to -90); both turn the outgoing view edge-on.
			if (direction == 1) {
				nextView.startAnimation(nextInAnimation);
			} else {
				nextView.startAnimation(nextOutAnimation);
			}
		} else if (currentView != null) {
			currentView.setVisibility(View.VISIBLE);
		}

		// 恢复焦点
		if (hasFocus) {
			// 2 is View.FOCUS_FORWARD.
			requestFocus(2);
		}
	}

}
