package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * One bubble, opened from a list row (the bubble as extra) or from a push (only its id, fetched
 * from the server): its text and counts, the way to its comments; chatting with oneself is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleDetailActivityTest {

	private static String text(BubbleDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsABubbleFromTheListAndOpensItsComments() {
		Harness.register("author");
		BubbleBean bubble = Bubbles.post("quiet night at the corner bar");
		Bubbles.comment(bubble.getId(), "I was there");
		Harness.register("reader");
		bubble.setComments("1");

		BubbleDetailActivity activity = Harness.setup(Robolectric.buildActivity(BubbleDetailActivity.class,
				new Intent().putExtra("bubble_bean", bubble))).get();
		assertEquals("quiet night at the corner bar",
				text(activity, R.id.bubble_detail_writeorturns_layout_self_content));
		assertEquals(activity.getString(R.string.bubble_reply_content, "1"),
				((Button) activity.findViewById(R.id.bubble_detail_writeorturns_layout_tableLayout_reply)).getText());

		activity.findViewById(R.id.bubble_detail_writeorturns_layout_tableLayout_reply).performClick();
		ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BubbleReplyActivity.class.getName(), comments.intent.getComponent().getClassName());
		assertEquals(100, comments.requestCode);
		// The comment list hands back the new count.
		shadowOf(activity).receiveResult(comments.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("bubble_reply_comments", "3"));
		assertEquals(activity.getString(R.string.bubble_reply_content, "3"),
				((Button) activity.findViewById(R.id.bubble_detail_writeorturns_layout_tableLayout_reply)).getText());
	}

	@Test
	public void aTagWithADollarSignIsShown() {
		Harness.register("tagger");
		BubbleBean bubble = Bubbles.post("~Beer at $ price~12~");
		BubbleDetailActivity activity = Harness.setup(Robolectric.buildActivity(BubbleDetailActivity.class,
				new Intent().putExtra("bubble_bean", bubble))).get();
		assertEquals("~Beer at $ price~", text(activity, R.id.bubble_detail_writeorturns_layout_self_content));
	}

	@Test
	public void aPushOpensTheBubbleByItsId() {
		Person author = Harness.register("pushed");
		BubbleBean bubble = Bubbles.post("meet me at eight");
		Harness.register("notified");

		BubbleDetailActivity activity = Harness.setup(Robolectric.buildActivity(BubbleDetailActivity.class,
				new Intent().putExtra("bubble_from_push", bubble.getId()))).get();
		View header = activity.findViewById(R.id.bubble_detail_writeorturns_layout_header);
		Harness.waitFor(() -> header.getVisibility() == View.VISIBLE);
		assertEquals("meet me at eight", text(activity, R.id.bubble_detail_writeorturns_layout_self_content));
		assertEquals(author.getNick(), text(activity, R.id.bubble_detail_layout_userNick));
	}

	@Test
	public void aGoneBubbleFromAPushClosesTheScreen() {
		Harness.register("late");
		BubbleDetailActivity activity = Harness.setup(Robolectric.buildActivity(BubbleDetailActivity.class,
				new Intent().putExtra("bubble_from_push", "1"))).get();
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals("This bubble is gone", Harness.toast());
	}

	@Test
	public void oneCantChatWithOneself() {
		Harness.register("self");
		BubbleBean mine = Bubbles.post("talking to myself");
		BubbleDetailActivity activity = Harness.setup(Robolectric.buildActivity(BubbleDetailActivity.class,
				new Intent().putExtra("bubble_bean", mine))).get();
		activity.findViewById(R.id.bubble_detail_layout_talk).performClick();
		assertEquals(activity.getString(R.string.no_speakto_self), Harness.toast());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
