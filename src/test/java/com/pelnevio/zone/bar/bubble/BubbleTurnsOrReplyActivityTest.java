package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BubbleDataObservable;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Forwarding a bubble from its detail screen: the forward reaches the server with the place, quotes
 * the original, and is put at the top of the feed's list, which is marked changed.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleTurnsOrReplyActivityTest {

	@After
	public void noFix() {
		Harness.holdFix(null);
	}

	@Test
	public void aForwardQuotesTheOriginalAndTopsTheFeed() throws Exception {
		Harness.register("original");
		BubbleBean original = Bubbles.post("live music downstairs");
		Harness.register("forwarder");
		Harness.holdFix(Harness.at(31.2, 121.5));

		// The feed, open underneath, shares its list.
		ArrayList feed = new ArrayList();
		feed.add(original);
		BubbleDataObservable.getInstance().setBeanList(feed);
		BubbleDataObservable.getInstance().clearChanged();

		BubbleTurnsOrReplyActivity editor = Harness.setup(Robolectric.buildActivity(BubbleTurnsOrReplyActivity.class,
				new Intent().putExtra("bubble_truns_or_reply", "0").putExtra("bubble_bean", original))).get();
		((GifEditTextView) editor.findViewById(R.id.bubble_turns_layout_txtBubble)).setGifText("go!");
		editor.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> editor.isFinishing());

		JSONObject sent = StandInServer.last("blog_forwardBlog.action");
		assertEquals(original.getId(), sent.getString("blogId"));
		assertEquals("go!", sent.getString("content"));
		assertEquals("31.2", sent.getString("latitude"));
		assertEquals(editor.getString(R.string.str_turn_bubble, 2), Harness.toast());

		assertTrue(BubbleDataObservable.getInstance().hasChanged());
		BubbleBean top = (BubbleBean) feed.get(0);
		assertEquals("1", top.getIsForward());
		assertEquals("go!", top.getContent());
		assertEquals("live music downstairs", top.getForwardContent());
		assertEquals(original.getId(), top.getOriginalId());
	}
}
