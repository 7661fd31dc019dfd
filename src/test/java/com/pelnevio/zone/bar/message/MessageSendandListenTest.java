package com.pelnevio.zone.bar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.util.MessageStore;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The receiving side of the push connection: what the relay brings the logged-in user (a chat
 * message from another user's phone, the server's command pushes) lands in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendandListenTest {

	@After
	public void tearDown() {
		Push.reset();
	}

	@Test
	public void aChatMessageIsStoredAddsItsSenderToThePartnersAndNotifies() throws Exception {
		Person sender = Harness.register("sender");
		Person me = Harness.register("receiver");
		Push.onTop(BarMainActivity.class);
		Push.connect();

		MessageBean message = new MessageBean();
		message.setMineId(sender.getUserID());
		message.setTargetId(me.getUserID());
		message.setMsgType("2");
		message.setSmlType("1");
		message.setMsgContent("are you at the bar?");
		message.setNick("Ann");
		message.setMsgTime("2024-05-01 21:00:00");
		try (Push.Peer phone = new Push.Peer(sender)) {
			phone.send(me.getUserID(), "41", MessageStore.toJson(message));
			// The relay wrote it to the app's connection.
			assertEquals(200, phone.next("result").getInt("status"));
		}
		Push.waitUntil(15000, () -> !Push.rows("select * from fritable where userId = ?", me.getUserID()).isEmpty());

		List<JSONObject> chat = Push.rows("select * from chatLog where mineId = ?", me.getUserID());
		assertEquals(1, chat.size());
		assertEquals(sender.getUserID(), chat.get(0).getString("targetId"));
		assertEquals("are you at the bar?", chat.get(0).getString("msgContent"));
		assertEquals("0", chat.get(0).getString("isRead"));
		JSONObject partner = Push.rows("select * from fritable where userId = ?", me.getUserID()).get(0);
		assertEquals(sender.getUserID(), partner.getString("fid"));
		assertEquals("Ann", partner.getString("nickName"));
		assertEquals("are you at the bar?", partner.getString("body"));

		Context app = RuntimeEnvironment.getApplication();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(app.getString(R.string.str_new_msg_c), shown.get(0).tickerText.toString());
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ChatContentActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(sender.getUserID(), ((MessageBean) tap.getSerializableExtra("chatContent")).getTargetId());
	}

	private static MessageBean chat(Person from, Person to, String text) {
		MessageBean message = new MessageBean();
		message.setMineId(from.getUserID());
		message.setTargetId(to.getUserID());
		message.setMsgType("2");
		message.setSmlType("1");
		message.setMsgContent(text);
		message.setNick("Ann");
		return message;
	}

	@Test
	public void aMessageForTheOpenChatGoesToItWithoutANotification() throws Exception {
		Person sender = Harness.register("sender");
		Person me = Harness.register("reader");
		Push.connect();
		ActivityController<ChatContentActivity> controller = Harness.setup(Robolectric.buildActivity(ChatContentActivity.class,
				new Intent().putExtra("targetId", sender.getUserID()).putExtra("nick", "Ann").putExtra("headPic", "")));
		ChatContentActivity open = controller.get();
		Push.onTop(ChatContentActivity.class);
		NotificationManager notifications = (NotificationManager) open.getSystemService(Context.NOTIFICATION_SERVICE);
		try (Push.Peer phone = new Push.Peer(sender)) {
			// The first message may still notify: the one before it came from someone else.
			phone.send(me.getUserID(), "51", MessageStore.toJson(chat(sender, me, "first")));
			Push.waitUntil(15000, () -> Push.rows("select * from chatLog where mineId = ?", me.getUserID()).size() == 1);
			int shown = shadowOf(notifications).size();
			shadowOf(open).clearNextStartedActivities();
			phone.send(me.getUserID(), "52", MessageStore.toJson(chat(sender, me, "second")));
			Push.waitUntil(15000, () -> Push.rows("select * from chatLog where mineId = ?", me.getUserID()).size() == 2);
			assertEquals(shown, shadowOf(notifications).size());
			// The open chat (singleTop) gets the message as a new intent.
			Intent delivered = shadowOf(open).getNextStartedActivity();
			assertEquals(ChatContentActivity.class.getName(), delivered.getComponent().getClassName());
			controller.newIntent(delivered);
			MessageBean last = (MessageBean) open.beanList.get(open.beanList.size() - 1);
			assertEquals("second", last.getMsgContent());
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void aNewFanAndAGiftComeAsCommandsWhileOffline() throws Exception {
		Person fan = Harness.register("fan");
		Person me = Harness.register("star");
		String giftId = Push.post("http://app.example/standin/GiftUpload.aspx", "giftName", "Rose", "price", "0", "remark", "A rose")
				.getString("giftId");
		Harness.login(fan);
		Push.post("http://app.example/api/attention_doAttention.action", "attentionId", me.getUserID());
		Push.post("http://app.giftservice.example/app/gift_giveGift2User.action", "targetId", me.getUserID(),
				"gift.giftId", giftId, "gift.content", "for you");
		// The relay held both until the user's phone logs in.
		Harness.login(me);
		Push.onTop(BarMainActivity.class);
		Push.connect();
		Push.waitUntil(15000, () -> Push.rows("select * from fans_gift_table where userId = ?", me.getUserID()).size() == 2);

		JSONObject fans = Push.rows("select * from fans_gift_table where msgType2 = 2").get(0);
		assertEquals("1", fans.getString("amount"));
		assertEquals("1", fans.getString("unread"));
		assertEquals(1, MessageSendandListen.sumfansNum);
		JSONObject gift = Push.rows("select * from fans_gift_table where msgType2 = 1").get(0);
		assertEquals(giftId, gift.getString("giftId"));
		assertEquals("Rose", gift.getString("giftName"));
		assertEquals("1", gift.getString("amount"));
		assertEquals("0", gift.getString("readType"));
		assertTrue(MessageSendandListen.isNew);
	}
}
