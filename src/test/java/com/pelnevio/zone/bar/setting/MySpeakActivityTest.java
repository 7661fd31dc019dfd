package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.bar.bubble.Bubbles;
import com.pelnevio.zone.bar.winebar.WinebarLeavewordReplyActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The own speaks (from the profile's speaks counter): the own bubbles, deleting one from its long
 * press menu, and the leave-words tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpeakActivityTest {

	/** Adds a bar and leaves a message on it, as the bar screens do; returns the bar's id. */
	private static String leaveWord(String barName, String content) {
		ApiClient bar = new ApiClient();
		bar.addParam("famosId", UserSession.getUserId());
		bar.addParam("bar.name", barName);
		bar.addParam("bar.address", "1 Main Street");
		ApiResponse added = bar.fetch("http://app.example/api/bar_addBar.action", BarIndexBean.class);
		assertEquals(added.getMsg(), 0, added.getStatus());
		String barId = ((BarIndexBean) added.getBody().getResult()).getId();
		ApiClient message = new ApiClient();
		message.addParam("famosId", UserSession.getUserId());
		message.addParam("barMessage.barId", barId);
		message.addParam("barMessage.contentflag", "0");
		message.addParam("barMessage.contenttype", "1");
		message.addParam("barMessage.content", content);
		assertEquals(0, message.fetch("http://app.winebar-api.example/ipaoba/bar_addMessage.action", null).getStatus());
		return barId;
	}

	@Test
	public void listsDeletesAndOpensTheOwnSpeaks() throws Exception {
		Harness.register("speaker");
		BubbleBean older = Bubbles.post("First words");
		BubbleBean newer = Bubbles.post("Second words");
		String barId = leaveWord("Blue Moon", "See you tonight");

		MySpeakActivity activity = Harness.setup(Robolectric.buildActivity(MySpeakActivity.class)).get();
		Harness.waitFor(() -> activity.beanList.size() == 2 && !activity.loading);
		assertEquals(newer.getId(), ((BubbleBean) activity.beanList.get(0)).getId());
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);

		// Row 0 is the list's pull head: row 1 is the newest bubble.
		activity.onContextItemSelected(Harness.menuItem(1, 1));
		Harness.waitFor(() -> activity.beanList.size() == 1);
		assertEquals(newer.getId(), StandInServer.last("blog_delete.action").getString("blogId"));
		assertEquals(older.getId(), ((BubbleBean) activity.beanList.get(0)).getId());

		list.performItemClick(null, 1, 1);
		Intent bubble = shadowOf(activity).getNextStartedActivity();
		assertEquals(BubbleDetailActivity.class.getName(), bubble.getComponent().getClassName());
		assertEquals(older.getId(), ((BubbleBean) bubble.getSerializableExtra("bubble_bean")).getId());

		activity.findViewById(R.id.barMessage_btn).performClick();
		Harness.waitFor(() -> activity.leaveWordList.size() == 1 && !activity.loading);
		// The switch keeps the footer for the tab's first page.
		assertEquals(1, list.getFooterViewsCount());
		BarLeavewordListBean word = (BarLeavewordListBean) activity.leaveWordList.get(0);
		assertEquals("See you tonight", word.getContent());
		assertEquals(barId, StandInServer.last("bar_addMessage.action").getString("barMessage.barId"));
		list.performItemClick(null, 1, 1);
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(WinebarLeavewordReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("Blue Moon", reply.getStringExtra("barName"));
		assertEquals(word.getId(), ((BarLeavewordListBean) reply.getSerializableExtra("leaveword_bean")).getId());
	}

	@Test
	public void aRefusedDeleteKeepsTheRow() {
		Harness.register("late");
		BubbleBean bubble = Bubbles.post("Soon gone");
		MySpeakActivity activity = Harness.setup(Robolectric.buildActivity(MySpeakActivity.class)).get();
		Harness.waitFor(() -> activity.beanList.size() == 1 && !activity.loading);
		// Deleted meanwhile elsewhere: the server refuses the second delete.
		ApiClient elsewhere = new ApiClient();
		elsewhere.addParam("famosId", UserSession.getUserId());
		elsewhere.addParam("blogId", bubble.getId());
		assertEquals(0, elsewhere.fetch("http://app.service.example/api/blog_delete.action", null).getStatus());

		activity.onContextItemSelected(Harness.menuItem(1, 1));
		Harness.waitFor(() -> "It is gone already".equals(Harness.toast()));
		assertEquals(1, activity.beanList.size());
	}
}
