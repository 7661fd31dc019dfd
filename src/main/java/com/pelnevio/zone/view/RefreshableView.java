/*
 * A LinearLayout that adds a pull-to-refresh header as its first child, expects a BarScrollView as
 * its second child, and looks up a footer by id on its first layout. A downward move of more than
 * 6 px while the scroll view is at its top is intercepted. onTouchEvent then shifts the header's
 * top margin by 30% of each step. Releasing with a positive margin enters the loading state and
 * notifies the refresh listener. finishRefresh and setState post runnables through the context,
 * which must therefore be an Activity, and a Scroller animates the header margin through
 * computeScroll.
 */
package com.pelnevio.zone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.DateTextUtil;

import java.util.Date;

public class RefreshableView extends LinearLayout implements View.OnClickListener {
	Context context;
	// 以下是头部
	private View headView;
	private ProgressBar headProgress;
	private TextView headTipsText;
	private TextView headUpdatedText;

	private OnCompleteListener refreshListener;

	/**
	 * It stays false in this class, so the move branch in onTouchEvent runs for every step,
	 * whatever its size.
	 */
	private boolean pullEnabled = false;
	boolean refreshing = false;

	private int headHeight;
	private int lastY;

	private static final int LOADING = 3;
	private static final int PULL_To_REFRESH = 0;
	/**
	 * Values 0, 1 and 2 all mean finished, and 3 means loading. Starting at LOADING makes the
	 * first updateHeadView show the progress bar and the wait text.
	 */
	int state = LOADING;

	// 以下是尾部
	private TextView footerText;
	private ProgressBar footerProgress;
	private OnUpdateListener footerClickListener;
	private BarScrollView scrollView;
	private Scroller scroller;
	private LinearLayout footerLayout;

	public RefreshableView(Context context) {
		super(context);
		this.context = context;
		initHeadView();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeadView();
	}

	private void initHeadView() {
		this.scroller = new Scroller(this.context);
		this.headView = LayoutInflater.from(this.context).inflate(
				R.layout.head_item, null);
		this.headProgress = ((ProgressBar) this.headView
				.findViewById(R.id.head_progressBar));
		this.headTipsText = ((TextView) this.headView
				.findViewById(R.id.head_tipsTextView));
		this.headUpdatedText = ((TextView) this.headView
				.findViewById(R.id.head_lastUpdatedTextView));

		updateHeadView();
		addView(this.headView);
	}

	private void setState(int state) {
		this.state = state;
		// States 0 to 2 post a FinishRefreshRunnable, and state 3 sets refreshing, which blocks
		// header drags in onTouchEvent. Every state, known or not, then posts a RefreshRunnable.
		switch (this.state) {
		case PULL_To_REFRESH:
		case 1:
		case 2:
			// 刷新结束
			((Activity) this.context).runOnUiThread(new FinishRefreshRunnable(this));
			break;
		case LOADING:
			refreshing = true;
			break;
		default:
			break;
		}
		((Activity) this.context).runOnUiThread(new RefreshRunnable(this));
	}

	final void updateHeadView() {
		switch (state) {
		case PULL_To_REFRESH:
		case 1:
		case 2:
			headProgress.setVisibility(View.GONE);

			headTipsText.setText(R.string.drop_refresh);

			int topMar = ((LayoutParams) headView.getLayoutParams()).topMargin;
			// Scrolls from the current margin to -headHeight. For example, a margin of 40 with an
			// 80 px header moves by -120 and ends at -80, which hides the header.
			scroller.startScroll(0, topMar, 0, -topMar - headHeight);
			break;
		case LOADING:
			headProgress.setVisibility(View.VISIBLE);
			headUpdatedText.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headTipsText.setText(R.string.loading_wait);
			break;
		default:
			break;
		}
		invalidate();
	}

	// After a load, the last-updated line that loading hid comes back with the time it ended.
	final void loadDetail() {
		if (state != LOADING && headUpdatedText.getVisibility() == View.GONE) {
			headUpdatedText.setText(context.getString(R.string.latest_refresh,
					DateTextUtil.toRelativeTime(new Date(), context)));
			headUpdatedText.setVisibility(View.VISIBLE);
		}
	}

	// 重置尾部
	public final void resetFooter() {
		footerText.setText(R.string.str_click_more);
		footerText.setClickable(true);
		footerProgress.setVisibility(View.GONE);
	}

	public final void finishRefresh(int res) {
		Log.i("RefreshableView", "执行了=====finishRefresh " + res);
		setState(res);
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();

			LayoutParams lp = (LayoutParams) this.headView.getLayoutParams();
			// Clamped at -headHeight so that an overshoot never lifts the header more than its own
			// height.
			lp.topMargin = Math.max(currY, -headHeight);
			this.headView.setLayoutParams(lp);
			this.headView.invalidate();
			invalidate();
		}
	}

	public void onClick(View v) {
		v.getId();
		// The footer shows the loading text and progress and can't be clicked until resetFooter
		// restores it.
		footerText.setText(R.string.str_load_more);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setClickable(false);
		if (footerClickListener != null) {
			footerClickListener.onRefreshStart();
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent e) {
		int action = e.getAction();
		// Raw Y is measured on the screen, so header margin changes that move this layout's
		// content don't affect it.
		int nowY = (int) e.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = nowY;
			break;
		case MotionEvent.ACTION_MOVE:
			int preY = lastY;
			int removeY = nowY - preY;

			lastY = nowY;

			// 先判断滑动到顶部才允许下拉
			if (removeY > 6) {
				// 已经处于顶部
				if (scrollView != null ? scrollView.getScrollY() == 0 : false) {
					// 拦截事件，由本控件处理下拉
					return true;
				}
			}

			// Shows the footer layout once the scroll view reports that it is at its bottom.
			if (scrollView.isAtBottom()) {
				footerLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return false;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// scrollView also serves as a run-once flag. The lookups happen on the first layout, after
		// the children exist, and headHeight takes the header's measured height from that pass.
		if (scrollView == null) {
			footerText = (TextView) findViewById(R.id.tv_footer);
			footerLayout = (LinearLayout) findViewById(R.id.layout);
			footerText.setOnClickListener(this);
			footerProgress = ((ProgressBar) findViewById(R.id.pb_footer));
			// Child 0 is the header added in initHeadView, so the content must be the second
			// child.
			scrollView = ((BarScrollView) getChildAt(1));
			headHeight = headView.getMeasuredHeight();
		}
	}

	public boolean onTouchEvent(MotionEvent e) {
		int nowY = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = nowY;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("RefreshableView", "ACTION_MOVE");
			if (!refreshing) {
				int m = nowY - lastY;

				// 小幅下移，或未限制下拉时，头部跟随手指移动
				if ((m < 6 && m >= 0) || !pullEnabled) {
					LayoutParams lp = (LayoutParams) headView.getLayoutParams();
					if (m > 0) {
						// The margin grows by 30% of the finger's movement; for example, a 20 px
						// move adds 6 px.
						lp.topMargin = ((int) (m * 0.3F + lp.topMargin));

						headView.setLayoutParams(lp);
						headView.invalidate();
						invalidate();
					}

					headTipsText.setVisibility(View.VISIBLE);
					headProgress.setVisibility(View.GONE);

					// The wording switches at the same threshold, a margin above 0, that ACTION_UP
					// uses to decide whether to refresh.
					if (lp.topMargin > 0) {
						headTipsText.setText(R.string.release_refresh);
					} else {
						headTipsText.setText(R.string.drop_refresh);
					}
				}

				lastY = nowY;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.i("RefreshableView", "ACTION_UP");
			if (!refreshing) {
				LayoutParams lp = (LayoutParams) headView.getLayoutParams();
				Log.i("RefreshableView", "fling()" + lp.topMargin);

				if (lp.topMargin > 0) {
					setState(LOADING);
					LayoutParams headParams = (LayoutParams) headView
							.getLayoutParams();
					// Scrolls the margin back to 0, so the header stays fully in view while the
					// load runs.
					scroller.startScroll(0, headParams.topMargin, 0, 0
							- headParams.topMargin);
					if (refreshListener != null)
						refreshListener.onRefreshFinish();
				}else {
					int top = ((LayoutParams) headView.getLayoutParams()).topMargin;
					// Moves up by headHeight from the current margin. For example, from -10 with
					// an 80 px header the target is -90, which computeScroll clamps to -80.
					scroller.startScroll(0, top, 0, -this.headHeight);
					setState(PULL_To_REFRESH);
					invalidate();
				}
				
			}
			break;
		default:
			break;
		}
		// Always consumes the event, so the rest of a gesture intercepted above stays with this
		// view.
		return true;
	}

	public void setOnFooterClickListener(OnUpdateListener listener) {
		footerClickListener = listener;
	}

	public void setOnRefreshListener(OnCompleteListener listener) {
		refreshListener = listener;
	}
}
