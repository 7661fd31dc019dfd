package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.SwitchActivity;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.view.DropListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The public bubble feed, as the bubble tab (SwitchActivity) shows it inside itself: the newest
 * bubbles first, a tap opens one; and the recommended friends dialog of a first visit.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleIndexActivityTest {

	/**
	 * The feed with the bubble tab as its parent. The tab starts it through LocalActivityManager,
	 * which Robolectric can't run, so the tab is attached (not created) and handed in as parent.
	 * The feed fills its list on a worker thread before it tells the list, so it runs without a
	 * window: a layout pass between the two would fail ListView's check.
	 */
	private static BubbleIndexActivity feedIn(SwitchActivity tab) {
		ActivityController<BubbleIndexActivity> feed = Robolectric.buildActivity(BubbleIndexActivity.class);
		shadowOf(feed.get()).setParent(tab);
		return feed.create().start().postCreate(null).resume().get();
	}

	@Test
	public void showsTheNewestBubblesFirstAndOpensOne() {
		Person author = Harness.register("author");
		Bubbles.post("first of the evening");
		BubbleBean latest = Bubbles.post("second, at the bar");
		Harness.register("reader");

		SwitchActivity tab = Robolectric.buildActivity(SwitchActivity.class).get();
		BubbleIndexActivity feed = feedIn(tab);
		DropListView list = (DropListView) feed.findViewById(R.id.bubble_index_layout_bubble_index_list);
		Harness.waitFor(() -> feed.beanList.size() >= 2);

		BubbleBean first = (BubbleBean) feed.beanList.get(0);
		assertEquals(latest.getId(), first.getId());
		assertEquals(author.getUserID(), first.getFamosId());
		assertEquals("second, at the bar", first.getContent());

		// The list's position 0 is its pull header; position 1 is the newest bubble.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(BubbleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(latest.getId(), ((BubbleBean) detail.getSerializableExtra("bubble_bean")).getId());
	}

	@Test
	public void aFirstVisitRecommendsPeopleAndFollowsTheCheckedOnes() throws Exception {
		Person other = Harness.register("recommended");
		Person me = Harness.register("newcomer");

		SwitchActivity tab = Robolectric.buildActivity(SwitchActivity.class).get();
		BubbleIndexActivity feed = feedIn(tab);
		Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView people = (ListView) dialog.findViewById(R.id.bubble_friend_layout_list);
		assertTrue(people.getAdapter().getCount() >= 1);

		dialog.findViewById(R.id.bubble_friend_layout_btnAttention).performClick();
		Harness.waitFor(() -> {
			try {
				return StandInServer.last("attention_doAttentionList.action") != null
						&& StandInServer.last("attention_doAttentionList.action").getString("famosId").equals(me.getUserID());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		String ids = StandInServer.last("attention_doAttentionList.action").getString("attentionIdList");
		assertTrue(ids, ids.contains(other.getUserID() + ","));
		Harness.waitFor(() -> feed.getString(R.string.bubble_attentionfriend_success).equals(Harness.toast()));
	}
}
