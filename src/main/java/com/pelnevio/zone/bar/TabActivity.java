package com.pelnevio.zone.bar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

/**
 * Tab host of the main screen: tab indicators with their number badges, a tutorial picture over the tabs, and
 * moving between the tabs by swiping.
 */
public class TabActivity extends android.app.TabActivity {
	/** The main screen's tab host. */
	public static TabHost tabHost = null;
	/** Whether the tutorial picture covers the tabs. */
	boolean tutorialShown = false;
	private View tutorialView = null;
	private GestureDetector gestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tutorialView = findViewById(R.id.tutorial_view);
		gestureDetector = new GestureDetector(this, new TabSwipeListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The tab's picture with a hidden badge (R.id.iv_number) over its corner.
	 */
	final View createTabView(int drawableRes) {
		View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
		((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(drawableRes);
		return view;
	}

	/**
	 * A badge: the number in white on a red disc.
	 */
	final Bitmap createCountBitmap(int count) {
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		String text = count > 99 ? "99+" : String.valueOf(count);
		canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		return bitmap;
	}

	/**
	 * Hides the tutorial picture.
	 */
	final void hideTutorial() {
		if (tutorialView != null) {
			tutorialView.setVisibility(View.GONE);
		}
		tutorialShown = false;
	}

	/** A swipe to the left shows the next tab, the first after the last. */
	final void onSwipeLeft() {
		int count = tabHost.getTabWidget().getTabCount();
		if (count > 0) {
			tabHost.setCurrentTab((tabHost.getCurrentTab() + 1) % count);
		}
	}

	/** A swipe to the right shows the previous tab, the last before the first. */
	final void onSwipeRight() {
		int count = tabHost.getTabWidget().getTabCount();
		if (count > 0) {
			tabHost.setCurrentTab((tabHost.getCurrentTab() + count - 1) % count);
		}
	}
}
