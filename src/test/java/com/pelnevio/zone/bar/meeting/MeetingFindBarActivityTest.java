package com.pelnevio.zone.bar.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.Harness;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking the bar of a meet-up (the write screen's bar icon): the located city's bars, one chosen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFindBarActivityTest {

	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void listsTheBarsOfTheLocatedCityAndReturnsThePickedOne() throws Exception {
		Harness.register("findbar");
		// A bar of Shenzhen (area 0755) in the directory, as the operator lists them.
		String name = "Harbour " + System.nanoTime() % 100000;
		Listings.listBar(name, "0755", 22.544, 114.058);

		// The device has a GPS fix in Shenzhen.
		Harness.device();
		Harness.gpsFix(22.543, 114.057);

		// A phone in English: the map service still names the city in Chinese, as the area table does.
		Locale.setDefault(Locale.US);
		MeetingFindBarActivity activity = Harness.setup(Robolectric.buildActivity(MeetingFindBarActivity.class)).get();
		Harness.waitFor(() -> !activity.beanList.isEmpty());
		BarIndexBean first = (BarIndexBean) activity.beanList.get(0);
		assertEquals("0755", activity.areaCode);
		ListView list = (ListView) activity.findViewById(R.id.bar_index_list);
		int row = list.getHeaderViewsCount();
		for (int i = 0; i < activity.beanList.size(); i++) {
			if (name.equals(((BarIndexBean) activity.beanList.get(i)).getName())) {
				row += i;
			}
		}
		shadowOf(list).performItemClick(row);
		Harness.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		BarIndexBean picked = (BarIndexBean) shadowOf(activity).getResultIntent().getSerializableExtra("meeting_find_bar");
		assertEquals(name, picked.getName());
		// Measured from the fix (22.543, 114.057).
		assertEquals("151m", picked.getDistance());
		assertEquals("深圳市", shadowOf(activity).getResultIntent().getStringExtra("bar_city"));
	}
}
