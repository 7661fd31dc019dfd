package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pelnevio.common.LocationSource;
import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.StorageUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: what the tab screens get from the program around them, for their tests. The tab
 * host (BarMainActivity) starts a LocationTracker on message 10004, here one that reads the GPS fix
 * a test gives Robolectric's LocationManager; a user is registered and logged in through
 * UserSession, as the register screen does; data of other screens (a listed bar, a published
 * event) is posted as their requests post it.
 */
public final class TabHostRole {

	private TabHostRole() {
	}

	/** The device is at this position (GPS on, no Wi-Fi), and the tab host tracks it. */
	public static void locateAt(double latitude, double longitude) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StorageUtils.APP_CONTEXT = app;
		// LocationSource lives as long as the process; each test gets this test's device.
		Field instance = LocationSource.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// As BarMainHandler does on 10004.
		BarMainActivity.lastLocation = null;
		BarMainActivity.locationProvider = new LocationTracker(app);
		BarMainActivity.locationProvider.clearCoarseMode();
		BarMainActivity.locationProvider.restart();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers (and so logs in) a new user whose name starts with name; gives the user's id. */
	public static String register(String name) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserSession.getInstance(app);
		String key = app.getString(R.string.mim);
		Person person = new Person();
		person.setUserName(AesCipher.encrypt(key, name + System.nanoTime()));
		person.setUserPwd(AesCipher.encrypt(key, "secret1"));
		assertEquals("0", UserSession.register(person));
		return UserSession.getUserId();
	}

	/** Lists a bar in the stand-in's directory, managed by the user logged in; gives its id. */
	public static String listBar(String name, String areaCode, double latitude, double longitude) {
		ApiClient client = new ApiClient();
		client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		client.addParam("bar.name", name);
		client.addParam("bar.address", "1 " + name + " Street");
		client.addParam("bar.areaCode", areaCode);
		client.addParam("bar.latitude", String.valueOf(latitude));
		client.addParam("bar.longitude", String.valueOf(longitude));
		ApiResponse response = client.fetch("http://app.example/standin/standin_publishBar.action",
				com.pelnevio.zone.datamodel.BarIndexBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return ((com.pelnevio.zone.datamodel.BarIndexBean) response.getBody().getResult()).getId();
	}

	/** Publishes an event in the bar as the event form does (publishActivity.action); gives its id. */
	public static String publishEvent(String barId, String title, String endTime) {
		ApiClient client = new ApiClient();
		client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		client.addParam("barIdList", barId + ",");
		client.addParam("title", title);
		client.addParam("intro", "All about " + title);
		client.addParam("startTime", "2020-01-01 20:00:00");
		client.addParam("endTime", endTime);
		ApiResponse response = client.fetch("http://app.barhost.example/barapp/publishActivity.action",
				com.pelnevio.zone.datamodel.ActivityBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return ((com.pelnevio.zone.datamodel.ActivityBean) response.getBody().getResult()).id;
	}

	/** Runs the main looper until the condition holds (5 s at most). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
