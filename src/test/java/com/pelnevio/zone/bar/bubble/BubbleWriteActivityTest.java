package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MyShowImgActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Writing a bubble, as the topic page's speak button opens the screen (with the topic): the post
 * reaches the server with its topic and place, the points are shown, the screen returns OK; and
 * the send rules around it.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleWriteActivityTest {

	private Person writer;

	@Before
	public void signIn() {
		writer = Harness.register("write");
		Harness.holdFix(Harness.at(39.9, 116.4));
	}

	@After
	public void noFix() {
		Harness.holdFix(null);
	}

	private static BubbleWriteActivity open(ThemeBean theme) {
		Intent intent = new Intent();
		if (theme != null) {
			intent.putExtra("bubble_theme_bean", theme);
		}
		return Harness.setup(Robolectric.buildActivity(BubbleWriteActivity.class, intent)).get();
	}

	/** Types text into the box, the cursor ending after it. */
	private static void type(BubbleWriteActivity activity, String text) {
		GifEditTextView box = (GifEditTextView) activity.findViewById(R.id.bubble_write_layout_txtBubble);
		box.setGifText(text);
		box.setSelection(box.getText().length());
	}

	@Test
	public void postsUnderTheTopicOfThePageItWasOpenedFrom() throws Exception {
		ThemeBean theme = Bubbles.topicOf(Bubbles.post("#Jazz night# who plays tonight?"));
		int points = UserSession.getCurrentPerson().getIntegral();

		BubbleWriteActivity activity = open(theme);
		String text = ((GifEditTextView) activity.findViewById(R.id.bubble_write_layout_txtBubble)).getText()
				.toString();
		assertEquals("#Jazz night#", text);
		type(activity, text + " the trio at nine");
		activity.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> activity.isFinishing());

		JSONObject sent = StandInServer.last("publishBlog.action");
		assertEquals(writer.getUserID(), sent.getString("famosId"));
		assertEquals("#Jazz night# the trio at nine", sent.getString("content"));
		assertEquals(theme.getBlogTopicId(), sent.getString("blogTopicId"));
		assertEquals("39.9", sent.getString("latitude"));
		assertEquals("false", sent.getString("sinaFlag"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The server's score (5) is added to the session and shown.
		assertEquals(activity.getString(R.string.str_write_bubble, 5), Harness.toast());
		assertEquals(points + 5, UserSession.getCurrentPerson().getIntegral());
	}

	@Test
	public void anEmptyPostIsRefusedAndSendStillWorksAfterwards() throws Exception {
		BubbleWriteActivity activity = open(null);
		int before = StandInServer.requests("publishBlog.action").length();

		activity.findViewById(R.id.btn_do).performClick();
		assertEquals(activity.getString(R.string.input_notnull), Harness.toast());
		assertEquals(before, StandInServer.requests("publishBlog.action").length());
		assertFalse(activity.isFinishing());

		type(activity, "third time lucky");
		activity.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals("third time lucky", StandInServer.last("publishBlog.action").getString("content"));
		// Without a topic page, no topic is sent.
		assertEquals("", StandInServer.last("publishBlog.action").getString("blogTopicId"));
	}

	@Test
	public void aPickedMentionIsInsertedAtTheCursor() {
		BubbleWriteActivity activity = open(null);
		type(activity, "hi ");
		activity.findViewById(R.id.bubble_write_layout_imgMention).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(BubbleMentionActivity.class.getName(), picker.getComponent().getClassName());

		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("bubble_mention_user", "10042"));
		assertEquals("hi @10042  ",
				((GifEditTextView) activity.findViewById(R.id.bubble_write_layout_txtBubble)).getText().toString());
		// Coming back without a pick adds nothing.
		activity.findViewById(R.id.bubble_write_layout_imgMention).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("bubble_mention_user", ""));
		assertEquals("hi @10042  ",
				((GifEditTextView) activity.findViewById(R.id.bubble_write_layout_txtBubble)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPictureDeletedFromItsPreviewIsNotSent() throws Exception {
		BubbleWriteActivity activity = open(null);
		View thumbnail = Bubbles.pickPicture(activity);

		// Tapped, the picture opens with a delete button; Yes to "Delete this picture?".
		thumbnail.performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyShowImgActivity.class.getName(), preview.getComponent().getClassName());
		shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
		assertEquals(View.INVISIBLE, thumbnail.getVisibility());
		type(activity, "words only");
		activity.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		JSONArray sent = StandInServer.requests("publishBlog.action");
		assertEquals("words only", sent.getJSONObject(sent.length() - 1).getJSONObject("params").getString("content"));
		assertEquals(0, sent.getJSONObject(sent.length() - 1).getJSONObject("files").length());
	}
}
