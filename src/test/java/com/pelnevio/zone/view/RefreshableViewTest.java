package com.pelnevio.zone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** RefreshableView as the find-people screen drives it: pull, finishRefresh(state), pull again. */
@RunWith(RobolectricTestRunner.class)
public class RefreshableViewTest {

	private Activity activity;
	private RefreshableView view;
	private int pulls;

	@Before
	public void setUp() {
		activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		view = new RefreshableView(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		BarScrollView scroll = new BarScrollView(activity);
		LinearLayout content = new LinearLayout(activity);
		TextView footerText = new TextView(activity);
		footerText.setId(R.id.tv_footer);
		LinearLayout footerLayout = new LinearLayout(activity);
		footerLayout.setId(R.id.layout);
		ProgressBar footerProgress = new ProgressBar(activity);
		footerProgress.setId(R.id.pb_footer);
		footerLayout.addView(footerText);
		footerLayout.addView(footerProgress);
		content.addView(footerLayout);
		scroll.addView(content);
		view.addView(scroll);
		view.setOnRefreshListener(() -> pulls++);
		activity.setContentView(view);
		Harness.idle();
	}

	private void touch(int action, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	private void pull() {
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 300);
		touch(MotionEvent.ACTION_UP, 300);
	}

	@Test
	public void aFinishedRefreshLetsTheNextPullThroughAndOfflineTellsSo() {
		pull();
		assertEquals(1, pulls);
		pull();
		assertEquals("no pull while refreshing", 1, pulls);

		view.finishRefresh(0);
		TextView updated = (TextView) view.findViewById(R.id.head_lastUpdatedTextView);
		assertEquals(View.VISIBLE, updated.getVisibility());
		assertTrue(updated.getText().toString().startsWith("Last updated: "));
		pull();
		assertEquals(2, pulls);

		view.finishRefresh(2);
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(activity.getString(R.string.netAnomalies), toast.getText().toString());
		pull();
		assertEquals(3, pulls);
	}
}
