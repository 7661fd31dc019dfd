package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.bar.bubble.Bubbles;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Another user's bubbles (from that user's profile, with targetId): ten a page, "more" for the
 * rest, a tap opening the bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSpeakActivityTest {

	@Test
	public void pagesTheUsersBubblesAndOpensOne() throws Exception {
		Person writer = Harness.register("writer");
		BubbleBean first = null;
		for (int i = 1; i <= 12; i++) {
			BubbleBean bubble = Bubbles.post("Bubble " + i);
			if (first == null) {
				first = bubble;
			}
		}
		Harness.register("reader");

		OtherSpeakActivity activity = Harness.setup(Robolectric.buildActivity(OtherSpeakActivity.class,
				new Intent().putExtra("targetId", writer.getUserID()))).get();
		Harness.waitFor(() -> activity.beanList.size() == 10 && !activity.loading);
		assertEquals("Bubble 12", ((BubbleBean) activity.beanList.get(0)).getContent());
		JSONObject asked = StandInServer.last("blog_myList.action");
		assertEquals(writer.getUserID(), asked.getString("targetId"));
		assertEquals("10", asked.getString("pageBean.pageSize"));
		assertEquals("0", asked.getString("pageBean.maxId"));

		activity.footerView.findViewById(R.id.txt_view_more).performClick();
		Harness.waitFor(() -> activity.beanList.size() == 12 && !activity.loading);
		assertEquals("2", StandInServer.last("blog_myList.action").getString("pageBean.pageIndex"));
		assertEquals(first.getId(), ((BubbleBean) activity.beanList.get(11)).getId());
		// A short page ends the paging: the footer goes.
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		assertEquals(0, list.getFooterViewsCount());

		// Row 0 is the list's pull head.
		list.performItemClick(null, 12, 12);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(BubbleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getId(), ((BubbleBean) detail.getSerializableExtra("bubble_bean")).getId());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anUnknownUserShowsTheServersMessage() {
		Harness.register("lost");
		OtherSpeakActivity activity = Harness.setup(Robolectric.buildActivity(OtherSpeakActivity.class,
				new Intent().putExtra("targetId", "999999999"))).get();
		// The server's message, then the list head's own note that the first load failed.
		Harness.waitFor(() -> Harness.toasts().contains("There is no such user") && !activity.loading);
		assertEquals(0, activity.beanList.size());
	}
}
