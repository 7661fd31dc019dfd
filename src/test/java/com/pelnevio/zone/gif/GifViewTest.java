package com.pelnevio.zone.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picker's pages: as many gifs as fit 3 rows, a fling turns one page and moves the dot. */
@RunWith(RobolectricTestRunner.class)
public class GifViewTest {

	private static void touch(ScrollLayout layout, long time, int action, int x) {
		MotionEvent event = MotionEvent.obtain(0, time, action, x, 10, 0);
		layout.onTouchEvent(event);
		event.recycle();
	}

	private static void fling(ScrollLayout layout, int fromX, int toX) {
		touch(layout, 0, MotionEvent.ACTION_DOWN, fromX);
		touch(layout, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
		touch(layout, 40, MotionEvent.ACTION_UP, toX);
		// Lets the page scroll run to its end.
		Harness.idleFor(Duration.ofSeconds(2));
		layout.computeScroll();
	}

	@Test
	public void aFlingTurnsOnePageAndAClickGivesThatPagesGif() {
		Activity activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		GifView gifView = new GifView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.gifs, "@array/gifs")
				.addAttribute(R.attr.columnWidth, "40px")
				.addAttribute(R.attr.normalDot, "@drawable/btn_off")
				.addAttribute(R.attr.selectedDot, "@drawable/btn_on")
				.build());
		GifItem[] clicked = new GifItem[1];
		gifView.setOnGifClickListener(item -> clicked[0] = item);
		activity.setContentView(gifView);
		Harness.idle();

		// 320 px wide: 8 columns of 40 px, 24 gifs a page, 60 gifs on 3 pages.
		ScrollLayout pages = gifView.scrollLayout;
		assertEquals(3, pages.getChildCount());
		assertEquals(24, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
		assertEquals(12, ((GridView) pages.getChildAt(2)).getAdapter().getCount());

		fling(pages, 300, 20);
		assertSame(pages.getChildAt(1), pages.getCurrentGrid());
		assertEquals(320, pages.getScrollX());
		assertSame(gifView.selectedDot, ((ImageView) gifView.indicators.get(1)).getDrawable());
		assertSame(gifView.normalDot, ((ImageView) gifView.indicators.get(0)).getDrawable());

		GridView page = pages.getCurrentGrid();
		page.performItemClick(null, 0, 0);
		String[] names = activity.getResources().getStringArray(R.array.gifs);
		assertEquals("[" + names[24] + "]", clicked[0].label);
		assertEquals(GifRegistry.getInstance(activity).getGifId(clicked[0].label).intValue(), clicked[0].code);

		fling(pages, 20, 300);
		assertSame(pages.getChildAt(0), pages.getCurrentGrid());
		assertSame(gifView.selectedDot, ((ImageView) gifView.indicators.get(0)).getDrawable());
	}
}
