package com.pelnevio.zone.bar.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ChatFriendBean;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.util.MessageStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The talk tab: the chat partners, latest first, with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ChatPersonActivityTest {

	private ActivityController<ChatPersonActivity> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		Push.reset();
	}

	/** A message from a partner, kept as the push connection keeps what arrives. */
	private static void received(Person me, Person from, String nick, String text, String time) {
		Context context = RuntimeEnvironment.getApplication();
		MessageBean bean = new MessageBean();
		bean.setMineId(me.getUserID());
		bean.setTargetId(from.getUserID());
		bean.setMsgType("2");
		bean.setSmlType("1");
		bean.setMsgContent(text);
		bean.setNick(nick);
		bean.setHeadUrl("");
		bean.setMsgTime(time);
		new MessageStore(context).saveMessage(bean, 1);
		ChatBusiness.getInstance(context).uporAddChatLog(bean);
	}

	@Test
	public void listsThePartnersLatestFirstWithTheirUnreadAndOpensAChat() {
		Person ann = Harness.register("ann");
		Person bob = Harness.register("bob");
		Person me = Harness.register("me");
		received(me, ann, "Ann", "hi", "2024-05-01 20:00:00");
		received(me, ann, "Ann", "are you coming?", "2024-05-01 20:05:00");
		received(me, bob, "Bob", "table booked", "2024-05-01 21:00:00");

		controller = Harness.setup(Robolectric.buildActivity(ChatPersonActivity.class));
		ChatPersonActivity tab = controller.get();
		Harness.idle();
		assertEquals(2, tab.beanList.size());
		assertEquals(bob.getUserID(), ((ChatFriendBean) tab.beanList.get(0)).getfId());
		ListView list = (ListView) tab.findViewById(R.id.recomment_main_list);
		// Position 0 is the list's pull header.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Ann", ((TextView) row.findViewById(R.id.txt_comName)).getText().toString());
		assertEquals("are you coming?", ((TextView) row.findViewById(R.id.txt_combody)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.txt_Num)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_Num).getVisibility());

		list.performItemClick(row, 2, 2);
		Intent chat = shadowOf(tab).getNextStartedActivity();
		assertEquals(ChatContentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ann.getUserID(), chat.getStringExtra("targetId"));
		assertEquals("Ann", chat.getStringExtra("nick"));
	}
}
