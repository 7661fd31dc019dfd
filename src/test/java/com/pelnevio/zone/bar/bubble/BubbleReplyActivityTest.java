package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.view.DropListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The comments of one bubble (opened from its detail screen): listed newest first, one's own
 * deleted through the options dialog; a bubble without comments opens the comment editor at once,
 * and the comment written there is at the top of the list on return.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleReplyActivityTest {

	private static BubbleReplyActivity open(BubbleBean bubble) {
		return Harness.setup(Robolectric.buildActivity(BubbleReplyActivity.class, new Intent().putExtra("bubble_bean", bubble))
				).get();
	}

	@Test
	public void listsTheCommentsAndDeletesOnesOwn() throws Exception {
		Harness.register("poster");
		BubbleBean bubble = Bubbles.post("who is coming?");
		Harness.register("guest");
		Bubbles.comment(bubble.getId(), "me");
		BubbleReplyBean second = Bubbles.comment(bubble.getId(), "me too, at nine");
		bubble.setComments("2");

		BubbleReplyActivity activity = open(bubble);
		Harness.waitFor(() -> activity.beanList.size() == 2);
		assertEquals(second.getId(), ((BubbleReplyBean) activity.beanList.get(0)).getId());

		DropListView list = (DropListView) activity.findViewById(R.id.bubble_reply_layout_listview);
		list.performItemClick(null, 1, 0);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(options).clickOnItem(0);
		Harness.waitFor(() -> activity.beanList.size() == 1);
		assertEquals(second.getId(), StandInServer.last("blog_delComment.action").getString("commentId"));
		assertEquals("me", ((BubbleReplyBean) activity.beanList.get(0)).getContent());

		// Back hands the count to the detail screen.
		activity.findViewById(R.id.btitle_view_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("bubble_reply_comments"));
	}

	@Test
	public void aBubbleWithoutCommentsOpensTheEditorAndShowsTheNewComment() throws Exception {
		Harness.register("quiet");
		BubbleBean bubble = Bubbles.post("anyone?");
		Harness.register("answerer");

		BubbleReplyActivity list = open(bubble);
		// Its first load (nothing yet) is over before the comment is written.
		Harness.waitFor(() -> {
			try {
				return StandInServer.last("blog_cmtList.action").getString("blogId").equals(bubble.getId());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		ShadowActivity.IntentForResult editorIntent = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(BubbleTurnsOrReplyActivity.class.getName(), editorIntent.intent.getComponent().getClassName());
		assertEquals("1", editorIntent.intent.getStringExtra("bubble_truns_or_reply"));

		BubbleTurnsOrReplyActivity editor = Harness.setup(Robolectric.buildActivity(BubbleTurnsOrReplyActivity.class,
				editorIntent.intent)).get();
		GifEditTextView box = (GifEditTextView) editor.findViewById(R.id.bubble_turns_layout_txtBubble);
		// A comment starts by naming the bubble's writer.
		String start = box.getText().toString();
		assertTrue(start, start.endsWith("@" + bubble.getFamosId() + "  "));
		box.setGifText(start + "yes, me");
		editor.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> editor.isFinishing());
		assertEquals(bubble.getId(), StandInServer.last("blog_addComment.action").getString("blogId"));
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals("1", ((BubbleBean) result.getSerializableExtra("bubble_bean")).getComments());
		assertEquals(editor.getString(R.string.str_reply_bubble, 1), Harness.toast());

		shadowOf(list).receiveResult(editorIntent.intent, Activity.RESULT_OK, result);
		Harness.waitFor(() -> list.beanList.size() == 1);
		BubbleReplyBean shown = (BubbleReplyBean) list.beanList.get(0);
		assertEquals(start + "yes, me", shown.getContent());
		assertEquals(0, shown.getIsSuccess());
	}
}
