package com.pelnevio.zone.bar.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Commenting on and complaining about an event, from its detail screen (extra actionId): the server
 * keeps what was typed, the comment goes back to the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionCommentActivityTest {

	private static Intent forEvent(Class screen, String id) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("actionId", id);
	}

	@Test
	public void commentIsPostedAndHandedBack() throws Exception {
		Person me = Harness.register("comment");
		ActionCommentActivity activity = Harness.setup(Robolectric
				.buildActivity(ActionCommentActivity.class, forEvent(ActionCommentActivity.class, "501"))).get();
		((EditText) activity.findViewById(R.id.bubble_turns_layout_txtBubble)).setText("See you there");
		activity.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		JSONObject sent = StandInServer.last("activity_barReplyAdd.action");
		assertEquals("501", sent.getString("activityId"));
		assertEquals("See you there", sent.getString("content"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		ActivityCommentBean comment = (ActivityCommentBean) shadowOf(activity).getResultIntent()
				.getSerializableExtra("comment");
		assertEquals("See you there", comment.getContent());
		assertEquals(me.getFamosId(), comment.getFamosId());
		assertEquals(me.getNick(), comment.getNick());
	}

	@Test
	public void complaintIsSent() throws Exception {
		Harness.register("complain");
		ActionComplainActivity activity = Harness.setup(Robolectric
				.buildActivity(ActionComplainActivity.class, forEvent(ActionComplainActivity.class, "502"))).get();
		((EditText) activity.findViewById(R.id.bubble_turns_layout_txtBubble)).setText("Too loud");
		activity.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		JSONObject sent = StandInServer.last("activity_complaintsAdd.action");
		assertEquals("502", sent.getString("activityId"));
		assertEquals("Too loud", sent.getString("content"));
		assertEquals(activity.getString(R.string.action_add_complain_succ), Harness.toast());
	}
}
