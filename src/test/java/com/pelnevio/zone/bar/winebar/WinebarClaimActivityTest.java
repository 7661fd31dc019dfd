package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.net.Harness.toast;
import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Claim a bar: reached from the bar details' claim button with the bar's id. */
@RunWith(RobolectricTestRunner.class)
public class WinebarClaimActivityTest {

	private BarIndexBean bar;

	@Before
	public void setUp() throws Exception {
		Harness.register("owner");
		bar = Listings.addBar("Claimed Bar");
		Harness.register("claimant");
	}

	private WinebarClaimActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinebarClaimActivity.class);
		intent.putExtra("barId", bar.getId());
		return Harness.setup(Robolectric.buildActivity(WinebarClaimActivity.class, intent)).get();
	}

	private static void fill(WinebarClaimActivity activity, String phone, String email) {
		((TextView) activity.findViewById(R.id.winebar_claim_layout_barTelephone)).setText(phone);
		((TextView) activity.findViewById(R.id.et_email)).setText(email);
	}

	@Test
	public void claimsTheBarWithTheUsersContactAndClosesAndASecondClaimIsRefused() throws Exception {
		WinebarClaimActivity activity = open();
		// The contact and the e-mail start as the user's own.
		assertEquals(UserSession.getNick(), ((TextView) activity.findViewById(R.id.winebar_claim_layout_barLinksMan)).getText().toString());
		assertEquals(UserSession.getCurrentPerson().getEmail(), ((TextView) activity.findViewById(R.id.et_email)).getText().toString());
		fill(activity, "555-0142", "boss@example.com");
		activity.findViewById(R.id.winebar_claim_layout_btnClaimBar).performClick();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.winebar_claim_succes), toast());
		JSONObject sent = StandInServer.last("bar_addMarkBar.action");
		assertEquals(bar.getId(), sent.getString("barMark.barId"));
		assertEquals(UserSession.getNick(), sent.getString("barMark.applyman"));
		assertEquals("555-0142", sent.getString("barMark.mobile"));
		assertEquals("boss@example.com", sent.getString("barMark.email"));
		assertEquals(UserSession.getUserId(), sent.getString("famosId"));

		WinebarClaimActivity second = open();
		fill(second, "555-0142", "boss@example.com");
		second.findViewById(R.id.winebar_claim_layout_btnClaimBar).performClick();
		waitFor(() -> "You have already claimed this bar".equals(toast()));
		assertFalse(second.isFinishing());
	}

	@Test
	public void aMissingFieldOrAWrongEmailSendsNothing() throws Exception {
		WinebarClaimActivity activity = open();
		int before = StandInServer.requests("bar_addMarkBar.action").length();
		fill(activity, "", "boss@example.com");
		activity.findViewById(R.id.winebar_claim_layout_btnClaimBar).performClick();
		assertEquals(activity.getString(R.string.winebar_info_imperfect), toast());
		fill(activity, "555-0142", "boss.example.com");
		activity.findViewById(R.id.winebar_claim_layout_btnClaimBar).performClick();
		assertEquals(activity.getString(R.string.winebar_info_isemail), toast());
		Harness.idle();
		assertEquals(before, StandInServer.requests("bar_addMarkBar.action").length());
	}
}
