package com.pelnevio.zone.bar.index;

import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.bar.activity.ActivityCreateActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My bars and my events, as the My tab opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class BarActManageActivityTest {

	private ActivityController<BarActManageActivity> controller;
	private String user;

	@Before
	public void setUp() throws Exception {
		user = Harness.register("manager").getUserID();
		Harness.trackAt(22.5431, 114.0579);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void listsTheUsersBarsThenTheirEventsAndOpensOne() throws Exception {
		String barName = "Managed Bar " + System.nanoTime();
		String bar = Listings.listBar(barName, "0755", 22.5440, 114.0580);
		String event = Listings.publishEvent(bar, "Quiz " + System.nanoTime(), "2099-12-31 23:00:00");

		controller = Harness.setup(Robolectric.buildActivity(BarActManageActivity.class));
		BarActManageActivity activity = controller.get();
		waitFor(() -> activity.beanList.size() == 1);
		assertEquals(barName, ((BarIndexBean) activity.beanList.get(0)).getName());
		assertEquals(user, StandInServer.last("bar_queryUserBarList.action").getString("famosId"));

		// The events tab loads when it is first opened.
		activity.findViewById(R.id.txt_act_mg).performClick();
		waitFor(() -> activity.actBeans.size() == 1);
		assertEquals(event, ((ActivityBean) activity.actBeans.get(0)).id);

		activity.actList.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
		ActivityBean shown = (ActivityBean) detail.getSerializableExtra("activity");
		assertEquals(event, shown.id);
		assertEquals(user, shown.famosId);

		activity.findViewById(R.id.btn_publish).performClick();
		assertEquals(ActivityCreateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
