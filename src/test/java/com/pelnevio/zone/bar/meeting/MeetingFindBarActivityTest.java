package com.pelnevio.zone.bar.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.Accounts;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Picking the bar of a meet-up (the write screen's bar icon): the located city's bars, one chosen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFindBarActivityTest {

	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void listsTheBarsOfTheLocatedCityAndReturnsThePickedOne() throws Exception {
		Accounts.register("findbar");
		// A bar of Shenzhen (area 0755) in the directory, as the operator lists them.
		String name = "Harbour " + System.nanoTime() % 100000;
		ApiClient operator = new ApiClient();
		operator.addParam("famosId", UserSession.getUserId());
		operator.addParam("bar.name", name);
		operator.addParam("bar.areaCode", "0755");
		operator.addParam("bar.latitude", "22.544");
		operator.addParam("bar.longitude", "114.058");
		assertEquals(0, operator.fetch("http://app.example/service/standin_publishBar.action", null).getStatus());

		// The device has a GPS fix in Shenzhen.
		ReflectionHelpers.setStaticField(LocationSource.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.543);
		fix.setLongitude(114.057);
		fix.setTime(System.currentTimeMillis());
		LocationSource.getInstance(app).startUpdates();
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		// The areas are named in Chinese, as the map service names the city on a Chinese phone.
		Locale.setDefault(Locale.CHINA);
		MeetingFindBarActivity activity = Robolectric.buildActivity(MeetingFindBarActivity.class).setup().get();
		Accounts.waitFor(() -> !activity.beanList.isEmpty());
		BarIndexBean first = (BarIndexBean) activity.beanList.get(0);
		assertEquals("0755", activity.areaCode);
		ListView list = (ListView) activity.findViewById(R.id.bar_index_list);
		int row = list.getHeaderViewsCount();
		for (int i = 0; i < activity.beanList.size(); i++) {
			if (name.equals(((BarIndexBean) activity.beanList.get(i)).getName())) {
				row += i;
			}
		}
		shadowOf(list).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		BarIndexBean picked = (BarIndexBean) shadowOf(activity).getResultIntent().getSerializableExtra("meeting_find_bar");
		assertEquals(name, picked.getName());
		assertEquals("深圳市", shadowOf(activity).getResultIntent().getStringExtra("bar_city"));
	}
}
