package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback form (from the settings' feedback row): the server gets the text and the e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private Person me;
	private FeedbackActivity activity;

	@Before
	public void open() {
		me = Harness.register("fb");
		activity = Harness.setup(Robolectric.buildActivity(FeedbackActivity.class)).get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void sendsTheFeedbackAndCloses() throws Exception {
		// The e-mail comes prefilled from the signed-in user.
		assertEquals(me.getEmail(), ((EditText) activity.findViewById(R.id.edt_email)).getText().toString());
		type(R.id.edt_content, "The map does not zoom");
		activity.findViewById(R.id.btn_submit).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		JSONObject sent = StandInServer.last("feedback_submit.action");
		assertEquals(me.getUserID(), sent.getString("famosId"));
		assertEquals("The map does not zoom", sent.getString("fb.content"));
		assertEquals(me.getEmail(), sent.getString("fb.contactWay"));
		assertEquals("Thank you for your feedback", Harness.toast());
	}

	@Test
	public void emptyTextOrBadEmailIsNotSent() throws Exception {
		int before = StandInServer.requests("feedback_submit.action").length();
		type(R.id.edt_content, "   ");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals(activity.getString(R.string.bugNotEmpty), Harness.toast());
		type(R.id.edt_content, "Crash on start");
		type(R.id.edt_email, "not-an-address");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals(activity.getString(R.string.emailTest), Harness.toast());
		assertFalse(activity.isFinishing());
		// An empty e-mail is allowed.
		type(R.id.edt_email, "");
		activity.findViewById(R.id.btn_submit).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals(before + 1, StandInServer.requests("feedback_submit.action").length());
		assertTrue(StandInServer.last("feedback_submit.action").getString("fb.contactWay").isEmpty());
	}
}
