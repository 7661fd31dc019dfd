/*
 * Horizontal pager whose children sit side by side at their measured widths, with scroll positions
 * in multiples of the view's own width. Touches beyond the touch slop are intercepted and drag the
 * content directly. On lift, a fast fling moves one page; otherwise the page covering the centre
 * is chosen, and a Scroller animates there through computeScroll. selectedPage tracks what the
 * GifUpdateListener is told, separately from currentPage, which drives scrolling and measuring.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Scroller;

public class ScrollLayout extends FrameLayout {

	private Scroller scroller;

	/**
	 * Read by onMeasure and getCurrentGrid; scrollToPage and setToScreen clamp it to the child
	 * range before storing.
	 */
	private int currentPage;

	private int initialPage = 0;

	private float lastX;

	private VelocityTracker velocityTracker;

	/**
	 * Zero means idle. Any other value means a drag or a running scroll, during which moves are
	 * intercepted.
	 */
	private int dragState = 0;

	private int touchSlop;

	private GifUpdateListener pageListener;

	/**
	 * Changed only when the finger lifts in onTouchEvent, where it is passed to the listener as
	 * the old page.
	 */
	private int selectedPage = 0;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		scroller = new Scroller(context);
		currentPage = initialPage;
		ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
		touchSlop = viewConfig.getScaledTouchSlop();
	}

	private void scrollToPage(int which) {
		// Clamping example with 3 children: 5 becomes 2 and -1 becomes 0.
		int page = Math.max(0, Math.min(which, getChildCount() - 1));
		// If the view already rests on the target page, nothing animates and currentPage keeps its
		// value.
		if (getScrollX() != page * getWidth()) {
			int delta = page * getWidth() - getScrollX();
			// The duration is twice the distance in milliseconds, so a page 540 px away takes 1080
			// ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			// currentPage changes when the scroll starts, not when it ends.
			currentPage = page;
			invalidate();
		}
	}

	public final GridView getCurrentGrid() {
		return (GridView) getChildAt(currentPage);
	}

	public void computeScroll() {
		// Each animation frame scrolls and asks for another draw, which calls back here until the
		// scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isIntercept = true;
		int action = event.getAction();
		// Once a drag is under way, further moves are intercepted without checking the distance
		// again.
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != 0)) {
			return isIntercept;
		}
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// lastX is not updated on moves here, so the distance is measured from the down
			// position.
			int xDiff = (int) Math.abs(lastX - x);
			if (xDiff > touchSlop) {
				dragState = 1;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			// A touch that lands while the scroller is still running is claimed at once, so the
			// moving page can be caught.
			dragState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragState = 0;
			break;
		}

		// Returning true takes the gesture away from the child grid, and later events arrive at
		// onTouchEvent.
		return (dragState != 0);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int childLeft = 0;
		int childTop = getPaddingTop();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int childWidth = childView.getMeasuredWidth();
				// The cast needs margin layout params; the FrameLayout params given to added
				// children extend them.
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childView
						.getLayoutParams();
				int childTopMargin = marginLayoutParams.topMargin;
				childView.layout(childLeft, childTop + childTopMargin, childLeft
						+ childWidth, childTop + childTopMargin + childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			measureChildWithMargins(childView, widthMeasureSpec, 0,
					heightMeasureSpec, 0);
		}
		// The scroll offset is rebuilt from the new width, so the same page stays in view; page 2
		// at width 720 sits at 1440.
		scrollTo(currentPage * width, 0);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving 30 px left gives deltaX 30, and the content scrolls 30 px further
			// right.
			int deltaX = (int) (lastX - x);
			lastX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is in pixels per second. A positive value means the finger moved right,
			// which leads to the previous page.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			final int oldSelectedPage = selectedPage;
			if ((velocityX > 600) && (currentPage > 0)) {
				scrollToPage(currentPage - 1);
				selectedPage--;
				if (pageListener != null)
					pageListener.onUpdate(oldSelectedPage, selectedPage);
			} else if ((velocityX < -600)
					&& (currentPage < getChildCount() - 1)) {
				scrollToPage(currentPage + 1);
				selectedPage++;
				if (pageListener != null)
					pageListener.onUpdate(oldSelectedPage, selectedPage);
			} else {
				// Worked example at width 720: scrollX 1000 gives (360 + 1000) / 720 = 1, and
				// scrollX 1100 gives page 2.
				int whichPage = (getWidth() / 2 + getScrollX()) / getWidth();
				whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
				// The listener gets the old and new page before selectedPage changes, even when
				// both are the same.
				if (pageListener != null)
					pageListener.onUpdate(selectedPage, whichPage);
				selectedPage = whichPage;
				scrollToPage(whichPage);
			}

			if (this.velocityTracker != null) {
				// The tracker is released on each lift, and the next event obtains a new one.
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			dragState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragState = 0;
			break;
		}

		// Always true, so this view keeps every event of a gesture it has received.
		return true;
	}

	public void setOnPageListener(GifUpdateListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setToScreen(int whichPage) {
		// Jumps without animation and without telling the listener.
		int page = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		currentPage = page;
		scrollTo(currentPage * getWidth(), 0);
	}
}
