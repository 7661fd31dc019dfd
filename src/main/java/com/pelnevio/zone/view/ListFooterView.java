/*
 * A list footer with a "more" text, a loading row and a mode in viewType that refreshFooter acts
 * on: 0 hides both, 1 shows the more text, 2 shows the no-more text with clicks disabled, 3 leaves
 * the views as they are, and any other value hides both. Tapping the more text while clicks are
 * enabled swaps it for the loading row and runs the click Runnable on a new thread. The owner then
 * calls refreshFooter or setFooterText to bring the footer back, and either call also sets whether
 * clicks are enabled.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.LogUtils;

public class ListFooterView extends LinearLayout implements View.OnClickListener {
	private Class customActivity;
	private Context context;
	private TextView moreTextView;
	private TextView loadingTextView;
	private TableRow loadingRow;
	private Runnable clickEvent;
	/**
	 * Gates onClick; it is cleared while a load runs so that further taps return early.
	 */
	private boolean clickEnabled = true;
	private Thread loadThread;
	private int viewType = 1;
	private int moreRes;
	private int noMoreRes;

	@Override
	public void finalize() {
		try {
			super.finalize();
			loadThread = null;
			clickEvent = null;
		} catch (Throwable e) {
			LogUtils.logInfo("list_cust_foot_view");
		}
	}

	public ListFooterView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 刷新表尾
	 */
	public final void refreshFooter() {
		clickEnabled = true;
		switch (viewType) {
		case 0:
			// 取消
			moreTextView.setVisibility(View.GONE);
			loadingRow.setVisibility(View.GONE);
			break;
		case 1:
			// 更多
			if (moreRes > 0) {
				moreTextView.setText(moreRes);
			}
			moreTextView.setVisibility(View.VISIBLE);
			loadingRow.setVisibility(View.GONE);
			loadThread = null;
			break;
		case 2:
			// 无更多
			clickEnabled = false;
			if (noMoreRes > 0) {
				moreTextView.setText(noMoreRes);
			}
			moreTextView.setVisibility(View.VISIBLE);
			loadingRow.setVisibility(View.GONE);
			loadThread = null;
			break;
		case 3:
			// 自定义
			break;
		default:
			// 未列举的为取消
			moreTextView.setVisibility(View.GONE);
			loadingRow.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		View view = inflate(context, R.layout.list_cust_foot_view, null);
		moreTextView = ((TextView) view.findViewById(R.id.txt_view_more));
		loadingTextView = ((TextView) view.findViewById(R.id.txt_load_more));
		loadingRow = ((TableRow) view.findViewById(R.id.table_loading));
		// -1 and -1 are MATCH_PARENT for both width and height.
		addView(view, new LayoutParams(-1, -1));
		moreTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (!clickEnabled) {
			return;
		}
		switch (view.getId()) {
		case R.id.txt_view_more: {
			// Disabled before the thread starts so that a second tap during loading does nothing;
			// refreshFooter or setFooterText turns it back on.
			clickEnabled = false;
			moreTextView.setVisibility(View.GONE);
			loadingRow.setVisibility(View.VISIBLE);
			// If no click event was set, clickEvent is null and the new thread finishes without
			// doing anything.
			loadThread = new Thread(clickEvent);
			loadThread.start();
			break;
		}
		case R.id.txt_custom: {
			if (customActivity != null) {
				Intent intent = new Intent(context, customActivity);
				context.startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}

	public void setClass(Class klass) {
		customActivity = klass;
	}

	public void setClick() {
		clickEnabled = true;
	}

	/**
	 * 点更多事件
	 * 
	 * @param clickEvent
	 */
	public void setClickEvent(Runnable clickEvent) {
		this.clickEvent = clickEvent;
	}

	public void setDisClick() {
		clickEnabled = false;
	}

	public void setLoadingText(CharSequence text) {
		loadingTextView.setText(text);
	}

	public void setMoreRes(int resource) {
		moreRes = resource;
	}

	public final void setFooterText(String text) {
		// In mode 2 both views are hidden and clicks are enabled whatever the text is. In other
		// modes, a null text restores the default click-more string and enables clicks, while any
		// other text is shown as a status that cannot be clicked.
		switch (viewType) {
		case 2:
			// 无更多
			moreTextView.setVisibility(View.GONE);
			loadingRow.setVisibility(View.GONE);
			clickEnabled = true;
			break;
		default:
			if (text == null) {
				moreTextView.setText(context.getString(R.string.str_click_more));
				// 可点击
				setClick();
			} else {
				moreTextView.setText(text);
				// 不可点击
				setDisClick();
			}
			// 显示更多
			moreTextView.setVisibility(View.VISIBLE);
			// 隐藏loading进度
			loadingRow.setVisibility(View.GONE);
			loadThread = null;
		}
	}

	public void setMoreText(CharSequence text) {
		moreTextView.setText(text);
	}

	public void setNoMore(int resource) {
		noMoreRes = resource;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public final void showMoreButton() {
		// This sets mode 0, so a later refreshFooter hides the button that this method shows.
		viewType = 0;
		if (moreRes > 0) {
			moreTextView.setText(moreRes);
		}
		moreTextView.setVisibility(View.VISIBLE);
		loadingRow.setVisibility(View.GONE);
	}
}
