package com.pelnevio.zone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pull-to-refresh states of DropListView: pull, release, refreshing, hidden, first load. */
@RunWith(RobolectricTestRunner.class)
public class DropListViewTest {

	private Activity activity;
	private DropListView list;
	private int refreshes;

	@Before
	public void setUp() {
		activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		list = new DropListView(activity, null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(() -> refreshes++);
		activity.setContentView(list);
		Harness.idle();
	}

	private void touch(int action, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		list.onTouchEvent(event);
		event.recycle();
	}

	/** Down at 100, two moves, up at 100 + distance. */
	private void drag(int distance) {
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 100 + distance / 2);
		touch(MotionEvent.ACTION_MOVE, 100 + distance);
		touch(MotionEvent.ACTION_UP, 100 + distance);
	}

	@Test
	public void onlyAPullPastTheHeadRefreshesAndOnlyOnce() {
		drag(10);
		assertEquals("a short pull only shows the head", 0, refreshes);
		assertEquals(3, list.state);

		drag(600);
		assertEquals(1, refreshes);
		assertEquals(2, list.state);
		drag(600);
		assertEquals("no second refresh while one runs", 1, refreshes);

		list.finishRefresh();
		assertEquals(3, list.state);
		TextView updated = (TextView) list.findViewById(R.id.head_lastUpdatedTextView);
		assertTrue(updated.getText().toString().startsWith("Last updated: "));
		drag(600);
		assertEquals(2, refreshes);
	}

	@Test
	public void noPullStartsWhileTheListIsScrolledDown() {
		// Screens put their own scroll listener in place of the list's.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		list.setSelection(30);
		Harness.idle();
		assertTrue(list.getFirstVisiblePosition() > 0);

		drag(600);
		assertEquals(0, refreshes);
	}

	@Test
	public void aFailedFirstLoadTellsSoAndLetsPullsRefreshAgain() {
		list.setFirst();
		drag(600);
		assertEquals("no pull during the first load", 0, refreshes);

		list.setWhichState(1);
		list.finishRefresh();
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(activity.getString(R.string.netAnomalies), toast.getText().toString());
		drag(600);
		assertEquals(1, refreshes);
	}
}
