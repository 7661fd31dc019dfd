package com.pelnevio.zone.bar.index;

import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The event lists: the user's favorites ("from" c, as the My tab opens it), the managed ones ("m") and one bar's events. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	private ActivityController<CollectActivity> controller;
	private String bar;

	@Before
	public void setUp() throws Exception {
		Harness.register("collector");
		Harness.trackAt(22.5431, 114.0579);
		bar = Listings.listBar("Events Bar " + System.nanoTime(), "0755", 22.5440, 114.0580);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void favoritesAreListedAndOneIsRemovedFromTheMenu() throws Exception {
		String event = Listings.publishEvent(bar, "Tasting " + System.nanoTime(), "2099-12-31 23:00:00");
		// As the event's detail screen saves it.
		assertEquals(0, ActivityRequests.setFavorite(event, false).getStatus());

		controller = Harness.setup(Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("from", "c")));
		CollectActivity activity = controller.get();
		waitFor(() -> activity.items.size() == 1);
		assertEquals(event, ((ActivityBean) activity.items.get(0)).id);
		assertEquals(activity.getString(R.string.str_collect_s_act),
				((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());

		// Long press on the first row (the list's row 1, after its pull head), then "remove".
		activity.onContextItemSelected(Harness.menuItem(1, 1));
		assertEquals(event, StandInServer.last("activity_favoritesCancel.action").getString("activityId"));
		// Gone from the server's favorites: removing it again fails.
		assertEquals(1, ActivityRequests.setFavorite(event, true).getStatus());
	}

	@Test
	public void theManagedListHoldsTheUsersOwnEvents() throws Exception {
		String event = Listings.publishEvent(bar, "Quiz " + System.nanoTime(), "2099-12-31 23:00:00");
		controller = Harness.setup(Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("from", "m")));
		CollectActivity activity = controller.get();
		waitFor(() -> activity.items.size() == 1);
		assertEquals(event, ((ActivityBean) activity.items.get(0)).id);
	}

	@Test
	public void aBarsEventsAreListedAndOneOpens() throws Exception {
		String event = Listings.publishEvent(bar, "Karaoke " + System.nanoTime(), "2099-12-31 23:00:00");

		controller = Harness.setup(Robolectric.buildActivity(CollectActivity.class,
				new Intent().putExtra("barId", bar).putExtra("barName", "Events")));
		CollectActivity activity = controller.get();
		waitFor(() -> activity.items.size() == 1);
		assertEquals(bar, StandInServer.last("activity_activityInBar.action").getString("barActivityId"));
		assertEquals(StringUtil.ellipsize(activity.getString(R.string.str_bar_act, "Events"), 8),
				((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());

		activity.listView.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(event, ((ActivityBean) detail.getSerializableExtra("activity")).id);
	}
}
