package com.pelnevio.zone.bar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MessageStore;
import com.pelnevio.zone.util.SelImgOrCamera;
import com.pelnevio.zone.view.ShowImgActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * A conversation, as the profile and fans screens open it (extras targetId, nick, headPic), with
 * the app's push connection logged in and the other user's phone on the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContentActivityTest {

	private Person peerUser;
	private Person me;
	private ActivityController<ChatContentActivity> controller;

	@Before
	public void setUp() {
		peerUser = Harness.register("peer");
		me = Harness.register("me");
		Push.connect();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		Push.reset();
	}

	private ChatContentActivity open(String targetId) {
		Intent intent = new Intent().putExtra("targetId", targetId).putExtra("nick", "Ann").putExtra("headPic", "");
		controller = Harness.setup(Robolectric.buildActivity(ChatContentActivity.class, intent));
		Harness.idle();
		return controller.get();
	}

	private static JSONObject row(int id) {
		return Push.rows("select * from chatLog where _id = ?", String.valueOf(id)).get(0);
	}

	@Test
	public void sendsATextAndACannedPhraseThatArrive() throws Exception {
		try (Push.Peer peer = new Push.Peer(peerUser)) {
			ChatContentActivity chat = open(peerUser.getUserID());
			chat.smsContent.setText("see you at nine");
			chat.findViewById(R.id.btn_send).performClick();

			JSONObject text = peer.nextChat();
			assertEquals("see you at nine", text.getString("mbody"));
			assertEquals(me.getUserID(), text.getString("fromUserId"));
			assertEquals(peerUser.getUserID(), text.getString("toUserId"));
			// The relay's delivery result (200) marks the sender's row as sent.
			int id = ((MessageBean) chat.beanList.get(0)).getId();
			Push.waitUntil(15000, () -> "2".equals(row(id).optString("status")));
			assertEquals(me.getUserID(), row(id).getString("mineId"));
			assertEquals("see you at nine", row(id).getString("msgContent"));

			// The canned phrases are in the popup's list; a tap sends one.
			chat.findViewById(R.id.img_add).performClick();
			chat.mPopup.getContentView().findViewById(R.id.img_select_statement).performClick();
			String phrase = chat.getResources().getStringArray(R.array.say_hi)[1];
			chat.gift_list.performItemClick(null, 1, 1);
			assertEquals(phrase, peer.nextChat().getString("mbody"));
		}
	}

	@Test
	public void sendsAPictureThroughTheFileServer() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "party.png");
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "png", picture);
		try (Push.Peer peer = new Push.Peer(peerUser)) {
			ChatContentActivity chat = open(peerUser.getUserID());
			chat.findViewById(R.id.img_add).performClick();
			chat.mPopup.getContentView().findViewById(R.id.img_pictrue).performClick();
			ShadowActivity screen = shadowOf(chat);
			Intent pick = screen.getNextStartedActivity();
			assertEquals(SelImgOrCamera.class.getName(), pick.getComponent().getClassName());
			screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", picture.getPath()));
			// The viewer shows it; OK returns the file to send.
			Intent show = screen.getNextStartedActivity();
			assertEquals(ShowImgActivity.class.getName(), show.getComponent().getClassName());
			screen.receiveResult(show, Activity.RESULT_OK, new Intent().putExtra("RETURN_FILE", picture.getPath()));

			JSONObject sent = peer.nextChat();
			assertEquals("2", sent.getString("msgType2"));
			JSONObject upload = StandInServer.last("fileUpload.action");
			assertEquals(me.getUserID(), upload.getString("famosId"));
			assertEquals("2", upload.getString("contentType"));
			// The message carries the stored picture and its thumbnail, which the server serves.
			String big = sent.getString("pending");
			assertTrue(big, big.startsWith("http://files.example/files/"));
			assertTrue(sent.getString("murl").startsWith("http://files.example/files/"));
			assertEquals(Files.size(picture.toPath()), new URL(big).openStream().readAllBytes().length);
		}
	}

	@Test
	public void aMessageToAnUnknownUserIsResentThenMarkedFailed() throws Exception {
		ChatContentActivity chat = open("99999999");
		chat.smsContent.setText("anyone there?");
		chat.findViewById(R.id.btn_send).performClick();
		MessageBean sent = (MessageBean) chat.beanList.get(0);
		// The relay answers 404; the app resends twice more, 4 s apart, then gives up.
		Push.waitUntil(20000, () -> sent.getStatus() == 3);
		assertEquals("3", row(sent.getId()).getString("status"));
	}

	@Test
	public void deletesAMessageJustSentThenClearsTheConversation() throws Exception {
		try (Push.Peer peer = new Push.Peer(peerUser)) {
			ChatContentActivity chat = open(peerUser.getUserID());
			for (String text : new String[] {"one", "two"}) {
				chat.smsContent.setText(text);
				chat.findViewById(R.id.btn_send).performClick();
				peer.nextChat();
			}
			int id = ((MessageBean) chat.beanList.get(1)).getId();
			Push.waitUntil(15000, () -> "2".equals(row(id).optString("status")));
			// Position 0 is the list's pull header: 2 is the second message.
			chat.onContextItemSelected(Harness.menuItem(1, 2));
			assertEquals(0, Push.rows("select * from chatLog where _id = ?", String.valueOf(id)).size());
			assertEquals(1, chat.beanList.size());
			chat.onContextItemSelected(Harness.menuItem(2, 1));
			assertEquals(0, Push.rows("select * from chatLog where mineId = ?", me.getUserID()).size());
			assertEquals(0, chat.beanList.size());
		}
	}

	/** A message from the peer, stored as the push connection stores what arrives. */
	private void received(String text) {
		MessageBean bean = new MessageBean();
		bean.setMineId(me.getUserID());
		bean.setTargetId(peerUser.getUserID());
		bean.setMsgType("2");
		bean.setSmlType("1");
		bean.setMsgContent(text);
		bean.setNick("Ann");
		new MessageStore(RuntimeEnvironment.getApplication()).saveMessage(bean, 1);
	}

	@Test
	public void historyComesTenAPageAndIsMarkedRead() {
		for (int i = 0; i < 23; i++) {
			received("m" + i);
		}
		ChatContentActivity chat = open(peerUser.getUserID());
		Harness.waitFor(() -> chat.beanList.size() == 10);
		// Oldest first on the screen: the last ten.
		assertEquals("m13", ((MessageBean) chat.beanList.get(0)).getMsgContent());
		assertEquals("m22", ((MessageBean) chat.beanList.get(9)).getMsgContent());
		assertEquals(0, Push.rows("select * from chatLog where isRead = 0").size());

		// Pulling the list down loads the page before.
		chat.moodList.refreshListener.onRefresh();
		Harness.waitFor(() -> chat.beanList.size() == 20);
		assertEquals("m3", ((MessageBean) chat.beanList.get(0)).getMsgContent());
		chat.moodList.refreshListener.onRefresh();
		Harness.waitFor(() -> chat.beanList.size() == 23);
		assertEquals("m0", ((MessageBean) chat.beanList.get(0)).getMsgContent());
	}

	@Test
	public void blocksThePeerAndUnblocks() throws Exception {
		ChatContentActivity chat = open(peerUser.getUserID());
		Button block = (Button) chat.findViewById(R.id.btitle_view_right);
		assertEquals(chat.getString(R.string.addblacklist), block.getText().toString());

		block.performClick();
		Harness.idle();
		assertEquals(peerUser.getUserID(), StandInServer.last("userblack_doUserBlack.action").getString("blackId"));
		assertEquals("1", UserSession.fetchUserInfo(peerUser.getUserID(), null).getIsMyBlack());
		assertEquals(chat.getString(R.string.delblacklist), block.getText().toString());
		assertFalse(chat.smsContent.isEnabled());

		block.performClick();
		Harness.idle();
		assertEquals(peerUser.getUserID(), StandInServer.last("userblack_cancelUserBlack.action").getString("blackId"));
		assertEquals("0", UserSession.fetchUserInfo(peerUser.getUserID(), null).getIsMyBlack());
		assertEquals(chat.getString(R.string.addblacklist), block.getText().toString());
		assertTrue(chat.smsContent.isEnabled());
	}
}
