package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.Bubbles;
import com.pelnevio.zone.bar.model.SharedDataHub;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.GiftPersonBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sending a gift (from the gift shop, with the recipient and the gift as extras) and picking a
 * preset message for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsToWActivityTest {

	private Person recipient;
	private Person sender;

	@Before
	public void users() {
		recipient = Harness.register("to");
		sender = Harness.register("from");
	}

	private static GiftBean gift(String id, String amount) {
		GiftBean gift = new GiftBean();
		gift.setGiftId(id);
		gift.setGiftName("Rose");
		gift.setPrice("5");
		gift.setRemark("A red rose");
		gift.setImgUrl("");
		gift.setAmount(amount);
		return gift;
	}

	private GiftsToWActivity open(String targetId, GiftBean gift) {
		Intent intent = new Intent().putExtra("targetId", targetId).putExtra("gbean", gift);
		return Harness.setup(Robolectric.buildActivity(GiftsToWActivity.class, intent)).get();
	}

	@Test
	public void sendsTheGiftAndCountsItOnTheOpenProfile() throws Exception {
		// The recipient's profile is open underneath and shares its gift list, which holds two roses.
		ArrayList shown = new ArrayList();
		shown.add(gift("7", "2"));
		SharedDataHub.getInstance().setGifts(shown);
		SharedDataHub.getInstance().clearChanged();
		int points = UserSession.getCurrentPerson().getIntegral();

		GiftsToWActivity activity = open(recipient.getUserID(), gift("7", "1"));
		assertEquals("Rose(" + activity.getString(R.string.psn_grade) + ":5)",
				((TextView) activity.findViewById(R.id.gift_name_txt)).getText().toString());
		((EditText) activity.findViewById(R.id.gift_content_edt)).setText("  For you  ");
		activity.findViewById(R.id.gifts_btn).performClick();
		Harness.waitFor(() -> activity.isFinishing());

		JSONObject sent = StandInServer.last("gift_giveGift2User.action");
		assertEquals(sender.getUserID(), sent.getString("famosId"));
		assertEquals(recipient.getUserID(), sent.getString("targetId"));
		assertEquals("7", sent.getString("gift.giftId"));
		assertEquals("For you", sent.getString("gift.content"));
		assertEquals("3", ((GiftBean) shown.get(0)).getAmount());
		assertTrue(SharedDataHub.getInstance().hasChanged());
		assertEquals(points - 5, UserSession.getCurrentPerson().getIntegral());

		// The recipient sees who sent the rose, with the message.
		Harness.login(recipient);
		PagedListApi.resetPaging();
		ArrayList senders = PagedListApi.loadGiftUsers("7");
		assertEquals(1, senders.size());
		assertEquals(sender.getUserID(), ((GiftPersonBean) senders.get(0)).getFamosId());
		assertEquals("For you", ((GiftPersonBean) senders.get(0)).getContent());
	}

	@Test
	public void picksAPresetMessage() {
		GiftsToWActivity activity = open(recipient.getUserID(), gift("8", "1"));
		activity.findViewById(R.id.gift_selectMsg_txt).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GiftsSpeakActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(102, started.requestCode);

		GiftsSpeakActivity speak = Harness.setup(Robolectric.buildActivity(GiftsSpeakActivity.class, started.intent)).get();
		ListView list = (ListView) speak.findViewById(R.id.recomment_main_list);
		// Row 0 is the list's pull head; row 2 is the second message.
		list.performItemClick(null, 2, 2);
		assertTrue(speak.isFinishing());
		String hint = speak.getResources().getStringArray(R.array.gift_hi)[1];
		assertEquals(102, shadowOf(speak).getResultCode());
		assertEquals(hint, shadowOf(speak).getResultIntent().getStringExtra("giftSqeak"));

		shadowOf(activity).receiveResult(started.intent, 102, shadowOf(speak).getResultIntent());
		assertEquals(hint, ((EditText) activity.findViewById(R.id.gift_content_edt)).getText().toString());
	}

	@Test
	public void aRefusedGiftKeepsTheScreenAndThePoints() throws Exception {
		int points = UserSession.getCurrentPerson().getIntegral();
		// Nobody has this id, so the server refuses the gift.
		GiftsToWActivity activity = open("999999999", gift("7", "1"));
		activity.findViewById(R.id.gifts_btn).performClick();
		Harness.waitFor(() -> "There is no such user".equals(Harness.toast()));
		assertEquals("999999999", StandInServer.last("gift_giveGift2User.action").getString("targetId"));
		assertFalse(activity.isFinishing());
		assertEquals(points, UserSession.getCurrentPerson().getIntegral());
	}

	@Test
	public void aGiftDearerThanThePointsIsRefusedAndOneWithinThemIsCharged() throws Exception {
		// The sender has 5 points (a bubble); the shop sells a 30-point gift and a 5-point one.
		Bubbles.post("points for a gift");
		MyPageData.shopGift("Diamond", "30");
		GiftBean diamond = gift(MyPageData.newestShopGiftId(), "1");
		diamond.setPrice("30");
		MyPageData.shopGift("Daisy", "5");
		GiftBean daisy = gift(MyPageData.newestShopGiftId(), "1");
		Harness.login(sender);
		assertEquals(5, UserSession.getCurrentPerson().getIntegral());

		GiftsToWActivity refused = open(recipient.getUserID(), diamond);
		refused.findViewById(R.id.gifts_btn).performClick();
		Harness.waitFor(() -> "This gift costs 30 points; you have 5".equals(Harness.toast()));
		assertFalse(refused.isFinishing());
		assertEquals(5, UserSession.getCurrentPerson().getIntegral());

		GiftsToWActivity sent = open(recipient.getUserID(), daisy);
		sent.findViewById(R.id.gifts_btn).performClick();
		Harness.waitFor(() -> sent.isFinishing());
		assertEquals(0, UserSession.getCurrentPerson().getIntegral());
		// The server charged it too.
		assertEquals(0, Harness.login(sender).getIntegral());
	}

	@Test
	public void theMessageCountsCjkAsOneAndOthersAsHalfAndStopsAt140() {
		GiftsToWActivity activity = open(recipient.getUserID(), gift("7", "1"));
		EditText box = (EditText) activity.findViewById(R.id.gift_content_edt);
		TextView left = (TextView) activity.findViewById(R.id.gift_inputLength_txt);
		String word = activity.getString(R.string.word);
		box.setText("ab\u4e2dc");
		assertEquals("138" + word, left.getText().toString());
		StringBuilder cjk = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			cjk.append('\u9152');
		}
		box.setText(cjk);
		assertEquals(140, box.getText().length());
		assertEquals("0" + word, left.getText().toString());
	}

	@Test
	public void aNewGiftGoesToTheFrontOfTheSharedList() {
		GiftsToWActivity activity = open(recipient.getUserID(), gift("9", "4"));
		ArrayList shown = new ArrayList();
		shown.add(gift("7", "2"));
		SharedDataHub.getInstance().setGifts(shown);
		GiftsToWActivity.addGiftToList(activity);
		assertEquals(2, shown.size());
		assertEquals("9", ((GiftBean) shown.get(0)).getGiftId());
		assertEquals("1", ((GiftBean) shown.get(0)).getAmount());
		assertEquals("2", ((GiftBean) shown.get(1)).getAmount());

		ArrayList none = new ArrayList();
		SharedDataHub.getInstance().setGifts(none);
		GiftsToWActivity.addGiftToList(activity);
		assertEquals(1, none.size());
		assertEquals("1", ((GiftBean) none.get(0)).getAmount());
	}
}
