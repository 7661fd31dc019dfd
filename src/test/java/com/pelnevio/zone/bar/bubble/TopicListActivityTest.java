package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.DropListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The topics the user follows (opened from the user's own page with from = "f"): listed with their
 * bubble counts; a tap opens the topic's page.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

	@Test
	public void listsTheFollowedTopicsAndOpensOne() {
		Harness.register("topics");
		// A topic of this test's own: other tests' bubbles count on the server too.
		String salsa = "#Salsa" + System.nanoTime() + "#";
		BubbleBean followed = Bubbles.post(salsa + " lessons on friday");
		Bubbles.post(salsa + " see you there");
		Bubbles.post("#Chess# anyone?");
		ApiClient follow = new ApiClient();
		follow.addParam("famosId", UserSession.getUserId());
		follow.addParam("blogTopicId", followed.getBlogTopicId());
		assertEquals(0, follow.fetch("http://api.example/app/topic_insertBlogTopicUser.action", null).getStatus());

		TopicListActivity activity = Harness.setup(Robolectric.buildActivity(TopicListActivity.class,
				new Intent().putExtra("from", "f"))).get();
		assertEquals(activity.getString(R.string.str_focus_topic),
				((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText());
		Harness.waitFor(() -> activity.topics.size() == 1);
		ThemeBean topic = (ThemeBean) activity.topics.get(0);
		assertEquals(salsa, topic.getTopic());
		assertEquals("2", topic.getBlogCount());

		DropListView list = (DropListView) activity.findViewById(R.id.bar_act_list);
		list.performItemClick(null, 1, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BubbleThemeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(followed.getBlogTopicId(), ((ThemeBean) page.getSerializableExtra("bubble_theme_bean")).getBlogTopicId());
	}
}
