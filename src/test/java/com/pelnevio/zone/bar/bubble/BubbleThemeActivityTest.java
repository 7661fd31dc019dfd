package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.view.DropListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A topic's page (opened from a #topic# link or the topic list): its bubbles, following it, the
 * speak button; and the list's header tap and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleThemeActivityTest {

	/**
	 * The page fills its list on a worker thread before it tells the list, so it runs without a
	 * window: a layout pass between the two would fail ListView's check.
	 */
	private static BubbleThemeActivity open(ThemeBean theme) {
		return Robolectric.buildActivity(BubbleThemeActivity.class, new Intent().putExtra("bubble_theme_bean", theme))
				.create().start().postCreate(null).resume().get();
	}

	@Test
	public void showsTheTopicsBubblesAndFollowsIt() throws Exception {
		Harness.register("fan");
		ThemeBean theme = Bubbles.topicOf(Bubbles.post("#Karaoke# who sings first?"));
		Bubbles.post("not about it");
		BubbleBean second = Bubbles.post("#Karaoke# me!");
		String me = Harness.register("follower").getUserID();

		BubbleThemeActivity activity = open(theme);
		Harness.waitFor(() -> activity.beanList.size() == 2);
		assertEquals(second.getId(), ((BubbleBean) activity.beanList.get(0)).getId());

		ImageView follow = (ImageView) activity.findViewById(R.id.bubble_theme_layout_attention);
		follow.performClick();
		Harness.waitFor(() -> activity.attended);
		assertEquals(R.drawable.bubble_theme_attention_press, shadowOf(follow.getDrawable()).getCreatedFromResId());
		assertEquals(me, StandInServer.last("topic_insertBlogTopicUser.action").getString("famosId"));
		assertEquals(activity.getString(R.string.attention_success), Harness.toast());

		activity.findViewById(R.id.bubble_theme_layout_speak).performClick();
		Intent write = shadowOf(activity).getNextStartedActivity();
		assertEquals(BubbleWriteActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(theme.getBlogTopicId(), ((ThemeBean) write.getSerializableExtra("bubble_theme_bean")).getBlogTopicId());

		// Seen again, the page knows the topic is followed; a second tap unfollows.
		BubbleThemeActivity again = open(theme);
		Harness.waitFor(() -> again.attended);
		again.findViewById(R.id.bubble_theme_layout_attention).performClick();
		Harness.waitFor(() -> !again.attended);
		assertEquals(theme.getBlogTopicId(), StandInServer.last("topic_cannelUserTopic.action").getString("blogTopicId"));
	}

	@Test
	public void theHeaderOpensNothingAndAPullLoadsNewBubbles() {
		Harness.register("puller");
		ThemeBean theme = Bubbles.topicOf(Bubbles.post("#Quiz night# round one"));
		BubbleThemeActivity activity = open(theme);
		Harness.waitFor(() -> activity.beanList.size() == 1);

		DropListView list = (DropListView) activity.findViewById(R.id.bubble_theme_layout_list);
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		assertEquals(BubbleDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Bubbles.post("#Quiz night# round two");
		new ThemeRefreshListener(activity).onRefresh();
		Harness.waitFor(() -> activity.beanList.size() == 2);
		assertEquals("#Quiz night# round two", ((BubbleBean) activity.beanList.get(0)).getContent());
		assertTrue(activity.savedModel.getUpDate() != null);
	}
}
