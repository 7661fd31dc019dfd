package com.pelnevio.zone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The footer's looks: "more" starts one load at a time, then "more" again or "no more". */
@RunWith(RobolectricTestRunner.class)
public class ListFooterViewTest {

	@Test
	public void moreLoadsOnceUntilRefreshedAndNoMoreIsNotClickable() throws Exception {
		Activity activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		ListFooterView footer = new ListFooterView(activity);
		footer.setMoreRes(R.string.str_click_more);
		footer.setNoMore(R.string.no_more);
		Semaphore loads = new Semaphore(0);
		footer.setClickEvent(loads::release);
		TextView more = (TextView) footer.findViewById(R.id.txt_view_more);
		View loading = footer.findViewById(R.id.table_loading);

		more.performClick();
		more.performClick();
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertTrue(loads.tryAcquire(5, TimeUnit.SECONDS));
		assertEquals("a tap during a load starts nothing", false, loads.tryAcquire(200, TimeUnit.MILLISECONDS));

		footer.refreshFooter();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
		more.performClick();
		assertTrue(loads.tryAcquire(5, TimeUnit.SECONDS));

		footer.setViewType(2);
		footer.refreshFooter();
		assertEquals(activity.getString(R.string.no_more), more.getText().toString());
		more.performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(false, loads.tryAcquire(200, TimeUnit.MILLISECONDS));
	}
}
