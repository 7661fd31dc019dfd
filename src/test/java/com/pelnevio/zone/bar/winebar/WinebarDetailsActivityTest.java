package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.bar.winebar.BarTestSupport.toast;
import static com.pelnevio.zone.bar.winebar.BarTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import java.lang.reflect.Field;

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
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		// The device: GPS on, no Wi-Fi or cell lookups (LocationSource lives as long as the process).
		Field instance = LocationSource.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

		BarTestSupport.signUp("owner");
		bar = BarTestSupport.addBar("Detail Bar");
		ApiClient info = new ApiClient();
		info.addParam("famosId", UserSession.getUserId());
		info.addParam("bar.id", bar.getId());
		info.addParam("bar.name", "Detail Bar");
		info.addParam("bar.address", "1 Harbour Road");
		info.addParam("bar.tel", "555-0123");
		info.addParam("bar.barAmplyInfo", "Rooftop, open late");
		assertEquals(0, info.fetch("http://app.service.example/api/bar_modifyInfo.action", null).getStatus());
		BarTestSupport.signUp("guest");
		Bundle bundle = new Bundle();
		bundle.putSerializable("bar_bean", bar);
		Intent intent = new Intent(app, WinebarDetailsActivity.class).putExtras(bundle);
		activity = Robolectric.buildActivity(WinebarDetailsActivity.class, intent).setup().get();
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
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5431);
		fix.setLongitude(114.0579);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		waitFor(() -> activity.getString(R.string.operate_success).equals(toast()), 5000);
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
		int before = StandInServer.requests("bar_mdBarPlace.action").length();
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		waitFor(() -> activity.getString(R.string.operate_failure).equals(toast()), 5000);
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
