package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.net.Harness.toast;
import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.BarLeavewordReplyBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A leave-word and its replies: the bar page's list (and my page, the push messages) open it. */
@RunWith(RobolectricTestRunner.class)
public class WinebarLeavewordReplyActivityTest {

	private Person author;
	private BarLeavewordListBean leaveWord;

	@Before
	public void setUp() throws Exception {
		author = Harness.register("author");
		BarIndexBean bar = Listings.addBar("Reply Bar");
		ApiClient client = new ApiClient();
		client.addParam("famosId", author.getUserID());
		client.addParam("barMessage.barId", bar.getId());
		client.addParam("barMessage.contenttype", "1");
		client.addParam("barMessage.content", "Who is coming tonight?");
		ApiResponse response = client.fetch("http://app.winebar-api.example/ipaoba/bar_addMessage.action", BarLeavewordListBean.class);
		leaveWord = (BarLeavewordListBean) response.getBody().getResult();
		reply(author.getUserID(), "Me, at ten");
		Harness.register("replier");
		// The bean as the bar page's list gives it, with its reply count.
		ApiClient list = new ApiClient();
		list.addParam("famosId", UserSession.getUserId());
		list.addParam("bar.barId", bar.getId());
		list.addParam("pageBean.latest", "1");
		leaveWord = (BarLeavewordListBean) list.fetch("http://server.example/app/bar_getBarFriendsMessagesList.action",
				BarLeavewordListBean.class).getBody().getList().get(0);
	}

	private void reply(String famosId, String content) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", famosId);
		client.addParam("brmr.messageId", leaveWord.getId());
		client.addParam("brmr.content", content);
		assertEquals(0, client.fetch("https://api.example/winebar/messageReply_insertBarMessageReply.action",
				BarLeavewordReplyBean.class).getStatus());
	}

	private WinebarLeavewordReplyActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinebarLeavewordReplyActivity.class);
		intent.putExtra("leaveword_bean", leaveWord);
		intent.putExtra("barName", "Reply Bar");
		return Harness.setup(Robolectric.buildActivity(WinebarLeavewordReplyActivity.class, intent)).get();
	}

	private static String replyText(WinebarLeavewordReplyActivity activity, int index) {
		return ((BarLeavewordReplyBean) activity.beanList.get(index)).getContent();
	}

	private static int stored(String messageId) throws Exception {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("brmr.messageId", messageId);
		client.addParam("pageBean.flagId", "0");
		client.addParam("pageBean.pageSize", "100");
		return client.fetch("http://app.example/api/messageReply_selectByMessageId.action", BarLeavewordReplyBean.class)
				.getBody().getList().size();
	}

	@Test
	public void showsTheLeaveWordAndItsReplies() throws Exception {
		WinebarLeavewordReplyActivity activity = open();
		assertEquals("Reply Bar", ((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());
		assertEquals(author.getNick(), ((TextView) activity.findViewById(R.id.winebar_leaveword_replay_list_userNick)).getText().toString());
		assertEquals(1, activity.beanList.size());
		assertEquals("Me, at ten", replyText(activity, 0));
		assertEquals("1", activity.revertView.getText().toString());
		// A short page: the footer says there is no more, and a tap on it loads nothing.
		TextView more = (TextView) activity.footerView.findViewById(R.id.txt_view_more);
		assertEquals(activity.getString(R.string.no_more), more.getText().toString());
		int loads = StandInServer.requests("messageReply_selectByMessageId.action").length();
		more.performClick();
		Harness.idle();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(loads, StandInServer.requests("messageReply_selectByMessageId.action").length());
	}

	@Test
	public void sendsOneReplyAfterAnother() throws Exception {
		WinebarLeavewordReplyActivity activity = open();
		activity.inputView.setText("Count me in");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		waitFor(() -> activity.beanList.size() == 2 && !activity.sending);
		// The new reply goes first in the list the adapter draws.
		assertEquals("Count me in", replyText(activity, 0));
		assertEquals("2", activity.revertView.getText().toString());
		activity.inputView.setText("Bringing two friends");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		waitFor(() -> activity.beanList.size() == 3 && !activity.sending);
		JSONArray sent = StandInServer.requests("messageReply_insertBarMessageReply.action");
		assertEquals("Bringing two friends", sent.getJSONObject(sent.length() - 1).getJSONObject("params").getString("brmr.content"));
		assertEquals(3, stored(leaveWord.getId()));
		assertTrue(toast().startsWith("Your reply is posted"));
	}

	@Test
	public void deletesOnlyOwnReplies() throws Exception {
		WinebarLeavewordReplyActivity activity = open();
		activity.inputView.setText("Oops, wrong bar");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		waitFor(() -> activity.beanList.size() == 2 && !activity.sending);
		ListView list = (ListView) activity.findViewById(R.id.winebar_leaveword_replay_list_listview);
		// Row 1 (after the header) is the reply just sent: its first option deletes it.
		list.performItemClick(null, 1, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitFor(() -> activity.beanList.size() == 1);
		assertEquals("Me, at ten", replyText(activity, 0));
		assertEquals(1, stored(leaveWord.getId()));
		// The author's reply offers the author's page instead.
		list.performItemClick(null, 1, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Harness.idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(author.getUserID(), next.getStringExtra("targetId"));
		assertEquals(1, stored(leaveWord.getId()));
	}

	@Test
	public void anEmptyReplyIsNotSent() throws Exception {
		WinebarLeavewordReplyActivity activity = open();
		int before = StandInServer.requests("messageReply_insertBarMessageReply.action").length();
		activity.inputView.setText("  ");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		assertEquals(activity.getString(R.string.input_notnull), toast());
		Harness.idle();
		assertEquals(before, StandInServer.requests("messageReply_insertBarMessageReply.action").length());
	}

	@Test
	public void withoutItsExtrasItCloses() {
		WinebarLeavewordReplyActivity activity = Robolectric.buildActivity(WinebarLeavewordReplyActivity.class).create().get();
		assertTrue(activity.isFinishing());
	}
}
