package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.net.Harness.toast;
import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add a bar: reached from the bar list's "add" button with the area, the searched name and the city. */
@RunWith(RobolectricTestRunner.class)
public class WinebarAddActivityTest {

	private WinebarAddActivity activity;

	@Before
	public void setUp() throws Exception {
		Harness.register("adder");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinebarAddActivity.class);
		intent.putExtra("bar_areaCode", "0755");
		intent.putExtra("bar_queryName", "Blue Moon");
		intent.putExtra("bar_city", "Shenzhen");
		activity = Harness.setup(Robolectric.buildActivity(WinebarAddActivity.class, intent)).get();
	}

	@Test
	public void addsTheBarWithTheFormAndCloses() throws Exception {
		assertEquals("Blue Moon", ((TextView) activity.findViewById(R.id.winebar_add_layout_barName)).getText().toString());
		((TextView) activity.findViewById(R.id.winebar_add_layout_barTelephone)).setText("555-0199");
		((TextView) activity.findViewById(R.id.winebar_add_layout_barAddress)).setText("Shenzhen, 8 Sea View");
		activity.findViewById(R.id.winebar_add_layout_btnAddBar).performClick();
		waitFor(activity::isFinishing);
		JSONObject sent = StandInServer.last("bar_addBar.action");
		assertEquals("0755", sent.getString("bar.areaCode"));
		assertEquals("Blue Moon", sent.getString("bar.name"));
		assertEquals("555-0199", sent.getString("bar.linkmanPhone"));
		assertEquals("Shenzhen, 8 Sea View", sent.getString("bar.address"));
		assertEquals(activity.getString(R.string.winebar_add_success), toast());
	}

	@Test
	public void anEmptyFieldSendsNothing() throws Exception {
		int before = StandInServer.requests("bar_addBar.action").length();
		activity.findViewById(R.id.winebar_add_layout_btnAddBar).performClick();
		assertEquals(activity.getString(R.string.winebar_info_imperfect), toast());
		assertFalse(activity.isFinishing());
		Harness.idle();
		assertEquals(before, StandInServer.requests("bar_addBar.action").length());
	}

	@Test
	public void aRefusalShowsTheServersWordsAndCloses() throws Exception {
		((TextView) activity.findViewById(R.id.winebar_add_layout_barTelephone)).setText("555-0199");
		// An id the server doesn't know: it refuses, and the screen still closes.
		UserSession.getCurrentPerson().setUserID("1");
		activity.findViewById(R.id.winebar_add_layout_btnAddBar).performClick();
		waitFor(activity::isFinishing);
		assertTrue(toast().contains("no such user"));
	}
}
