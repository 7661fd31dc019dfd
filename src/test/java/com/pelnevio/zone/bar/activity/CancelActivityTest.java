package com.pelnevio.zone.bar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Cancelling an event, as the event's detail screen opens it (extra act_bean). */
@RunWith(RobolectricTestRunner.class)
public class CancelActivityTest {

	private ActivityBean event;
	private ActivityController<CancelActivity> controller;

	@Before
	public void setUp() {
		Harness.register("publisher");
		String bar = Listings.listBar("Cancel Bar " + System.nanoTime(), "0755", 22.5431, 114.0579);
		event = new ActivityBean();
		event.setId(Listings.publishEvent(bar, "Karaoke", "2099-12-31 23:00:00"));
		event.setTitle("Karaoke");
		event.setStatus("1");
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private CancelActivity open() {
		controller = Harness.setup(Robolectric.buildActivity(CancelActivity.class, new Intent().putExtra("act_bean", event)));
		return controller.get();
	}

	/** The event as the server gives it now. */
	private ActivityBean stored() {
		ApiClient client = new ApiClient();
		client.addParam(StorageUtils.FAMOS_ID_KEY, "");
		client.addParam("activityId", event.getId());
		return (ActivityBean) client.fetch("http://app.server.example/bar/activity_selectActivityDetail.action",
				ActivityBean.class).getBody().getResult();
	}

	@Test
	public void cancelsTheEventWithAReason() throws Exception {
		CancelActivity screen = open();
		((EditText) screen.findViewById(R.id.edit_reason)).setText("The singer is ill");
		screen.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		Harness.waitFor(screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("2", screen.activityBean.getStatus());
		JSONObject sent = StandInServer.last("activity_cancel.action");
		assertEquals(event.getId(), sent.getString("barActivityId"));
		assertEquals("The singer is ill", sent.getString("cancel_reason"));
		assertEquals("2", stored().getStatus());
		assertEquals("The singer is ill", stored().getCancel_reason());
	}

	@Test
	public void aBlankReasonOrAnotherUsersEventIsRefused() throws Exception {
		CancelActivity screen = open();
		int before = StandInServer.requests("activity_cancel.action").length();
		((EditText) screen.findViewById(R.id.edit_reason)).setText("   ");
		screen.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		assertEquals(screen.getString(R.string.str_cancel_reason_hint), Harness.toast());
		assertEquals(before, StandInServer.requests("activity_cancel.action").length());

		// Only the publisher cancels: the server's word shows and the screen stays, ready to send again.
		Harness.register("stranger");
		((EditText) screen.findViewById(R.id.edit_reason)).setText("not mine");
		screen.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		Harness.waitFor(() -> screen.canSend);
		assertEquals("Only its publisher can cancel an event", Harness.toast());
		assertFalse(screen.isFinishing());
		assertEquals("1", screen.activityBean.getStatus());
		assertEquals("1", stored().getStatus());
	}
}
