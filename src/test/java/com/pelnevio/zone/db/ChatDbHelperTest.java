package com.pelnevio.zone.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat and system-message tables as the chat screens read them: history pages, unread counts,
 * and the area lookups of the seeded province table.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDbHelperTest {

	private Context context;
	private ChatDbHelper helper;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		helper = new ChatDbHelper(context).openWritable();
	}

	private void chat(String mine, String target, String content, int isRead) {
		ContentValues values = new ContentValues();
		values.put("mineId", mine);
		values.put("targetId", target);
		values.put("msgContent", content);
		values.put("isRead", isRead);
		ChatDbHelper.insertRow(values, "chatLog");
	}

	private static String contents(Cursor cursor) {
		StringBuilder text = new StringBuilder();
		while (cursor.moveToNext()) {
			text.append(cursor.getString(cursor.getColumnIndex("msgContent"))).append(' ');
		}
		cursor.close();
		return text.toString().trim();
	}

	@Test
	public void historyComesTenRowsAPageNewestFirstForOnePeer() {
		for (int i = 0; i < 23; i++) {
			chat("7", "9", "m" + i, 1);
			chat("7", "8", "other" + i, 1);
		}
		Cursor first = helper.queryChatPage("chatLog", "9", "7", 0, "_id");
		assertEquals(10, first.getCount());
		assertEquals("m22 m21 m20 m19 m18 m17 m16 m15 m14 m13", contents(first));
		// the chat screen asks for the next page from the number of rows it already shows
		assertEquals("m2 m1 m0", contents(helper.queryChatPage("chatLog", "9", "7", 20, "_id")));
	}

	@Test
	public void unreadCountsPerPeerAndInAllUntilRead() {
		chat("7", "9", "a", 0);
		chat("7", "9", "b", 0);
		chat("7", "9", "c", 1);
		chat("7", "8", "d", 0);
		chat("5", "9", "someone else's", 0);

		HashMap counts = helper.unreadCounts("7");
		assertEquals(2, counts.get("9"));
		assertEquals(1, counts.get("8"));
		assertEquals(3, helper.countUnread("7"));

		helper.openWritable().markRead("9");
		assertEquals(1, helper.countUnread("7"));
		helper.openWritable().markRead("8");
		assertNull(helper.unreadCounts("7"));
		assertEquals(0, helper.countUnread("7"));
	}

	@Test
	public void systemMessagesPageByUser() {
		for (int i = 0; i < 13; i++) {
			ContentValues values = new ContentValues();
			values.put("userId", i % 2 == 0 ? "7" : "5");
			values.put("content", "s" + i);
			ChatDbHelper.insertRow(values, "systData");
		}
		Cursor page1 = ChatDbHelper.pageQuery("systData", "7", 5, 1);
		assertEquals(5, page1.getCount());
		page1.moveToFirst();
		assertEquals("s12", page1.getString(page1.getColumnIndex("content")));
		page1.close();
		Cursor page2 = ChatDbHelper.pageQuery("systData", "7", 5, 2);
		assertEquals(2, page2.getCount());
		page2.close();
		// the system message screen deletes with a whole statement
		assertEquals(true, ChatDbHelper.execSql("delete from systData where userId = '7'"));
		Cursor none = ChatDbHelper.pageQuery("systData", "7", 5, 1);
		assertEquals(0, none.getCount());
		none.close();
	}

	@Test
	public void areasComeFromTheSeededProvinces() {
		Cursor provinces = ChatDbHelper.queryProvinces("0", "'0571','025'");
		assertEquals(2, provinces.getCount());
		provinces.close();
		Cursor all = ChatDbHelper.queryProvinces("0", null);
		assertEquals(true, all.getCount() > 30);
		all.close();
		assertEquals("025", new DbOperate(context).queryAreaCode("南京市"));
		assertNull(new DbOperate(context).queryAreaCode("市"));
	}
}
