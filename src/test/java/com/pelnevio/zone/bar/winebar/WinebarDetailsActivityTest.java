package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.net.Harness.toast;
import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bar's details: the bar page opens them (for anyone but the bar's owner) with the bar's bean. */
@RunWith(RobolectricTestRunner.class)
public class WinebarDetailsActivityTest {

	private BarIndexBean bar;
	private WinebarDetailsActivity activity;

	@Before
	public void setUp() throws Exception {
		Harness.device();
		Harness.register("owner");
		bar = Listings.addBar("Detail Bar");
		ApiClient info = new ApiClient();
		info.addParam("famosId", UserSession.getUserId());
		info.addParam("bar.id", bar.getId());
		info.addParam("bar.name", "Detail Bar");
		info.addParam("bar.address", "1 Harbour Road");
		info.addParam("bar.tel", "555-0123");
		info.addParam("bar.barAmplyInfo", "Rooftop, open late");
		assertEquals(0, info.fetch("http://app.service.example/api/bar_modifyInfo.action", null).getStatus());
		Harness.register("guest");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bar_bean", bar);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinebarDetailsActivity.class).putExtras(bundle);
		activity = Harness.setup(Robolectric.buildActivity(WinebarDetailsActivity.class, intent)).get();
	}

	@Test
	public void showsThePhoneAndDescription() {
		assertEquals("Detail Bar", ((TextView) activity.findViewById(R.id.winebar_details_layout_barname)).getText().toString());
		assertEquals("555-0123", ((TextView) activity.findViewById(R.id.winebar_details_layout_telephone)).getText().toString());
		assertEquals("Rooftop, open late", ((TextView) activity.findViewById(R.id.winebar_details_layout_content)).getText().toString());
		activity.findViewById(R.id.winebar_details_layout_telephoneImg).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0123", call.getDataString());
	}

	@Test
	public void correctsThePlaceWithWhereTheUserStands() throws Exception {
		Harness.gpsFix(22.5431, 114.0579);
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		waitFor(() -> activity.getString(R.string.operate_success).equals(toast()));
		ApiClient detail = new ApiClient();
		detail.addParam("famosId", UserSession.getUserId());
		detail.addParam("barAmply.barId", bar.getId());
		BarIndexBean stored = (BarIndexBean) detail.fetch("http://app.service.example/api/bar_getBarAmplyDetail.action",
				BarIndexBean.class).getBody().getResult();
		assertEquals("22.5431", stored.getLatitude());
		assertEquals("114.0579", stored.getLongitude());
		assertEquals(activity.getString(R.string.str_correct), ((TextView) activity.findViewById(R.id.meeting_originate_layout_btnMeeting)).getText().toString());
	}

	@Test
	public void withoutAFixNothingIsCorrected() throws Exception {
		Harness.noFix();
		int before = StandInServer.requests("bar_mdBarPlace.action").length();
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		waitFor(() -> activity.getString(R.string.operate_failure).equals(toast()));
		assertEquals(before, StandInServer.requests("bar_mdBarPlace.action").length());
	}

	@Test
	public void opensTheClaimForThisBar() {
		activity.findViewById(R.id.winebar_details_layout_btnClaim).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WinebarClaimActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bar.getId(), next.getStringExtra("barId"));
	}
}
