package com.pelnevio.zone.util;

import static org.junit.Assert.assertEquals;

import com.pelnevio.zone.datamodel.MessageBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat message goes out as toJson and comes in through parseMessageBean on the other side. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

	@Test
	public void messageSurvivesTheTripWithQuotesAndLineBreaks() throws Exception {
		MessageBean sent = new MessageBean();
		sent.setMineId("12");
		sent.setTargetId("34");
		sent.setMsgContent("see \"you\"\nat nine");
		sent.setNick("Ann");

		MessageBean received = MessageStore.parseMessageBean(new JSONObject(MessageStore.toJson(sent)));

		// The sender's mine is the receiver's target, and the other way round.
		assertEquals("34", received.getMineId());
		assertEquals("12", received.getTargetId());
		assertEquals("see \"you\"\nat nine", received.getMsgContent());
		assertEquals("Ann", received.getNick());
	}
}
