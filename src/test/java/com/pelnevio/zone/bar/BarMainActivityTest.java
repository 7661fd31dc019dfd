package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Menu;

import com.evnotec.pushcenter.FamosConnection;
import com.evnotec.pushcenter.PushManager;
import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.findPeople.FindPeopleMainActivity;
import com.pelnevio.zone.bar.index.BarIndexActivity;
import com.pelnevio.zone.bar.message.ChatPersonActivity;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.setting.AboutOurActivity;
import com.pelnevio.zone.bar.setting.FeedbackActivity;
import com.pelnevio.zone.bar.setting.MyMainActivity;
import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen, reached from the splash, the login, the guide and the tutorial: five tabs with
 * their screens inside it, the options menu, the keep-alive alarm, and the two ways the session
 * ends from outside (the settings' logout, a login of the same user elsewhere).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.RealActivityGroup.class,
		TabShadows.RealTabActivity.class, TabShadows.ChildActivities.class})
public class BarMainActivityTest {

	private Person me;

	@Before
	public void signIn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		me = Harness.register("main");
	}

	@After
	public void leave() {
		MessageSendandListen.disConnection();
	}

	private static BarMainActivity open() {
		return Harness.setup(Robolectric.buildActivity(BarMainActivity.class)).get();
	}

	/** The push connection is down, and the push client may try again (it tries once in 4 s at most). */
	private static void pushDown() {
		MessageSendandListen.disConnection();
		Harness.waitFor(() -> PushManager.getInstance().connection == null
				&& !(Boolean) ReflectionHelpers.getStaticField(MessageSendandListen.class, "isConnecting"));
	}

	private static boolean pushConnected() {
		FamosConnection connection = PushManager.getInstance().connection;
		return connection != null && connection.isAuthenticated();
	}

	@Test
	public void theFiveTabsShowTheirScreensInside() {
		BarMainActivity main = open();
		Class<?>[] screens = {BarIndexActivity.class, FindPeopleMainActivity.class, ChatPersonActivity.class,
				SwitchActivity.class, MyMainActivity.class};
		for (int tab = 0; tab < screens.length; tab++) {
			BarMainActivity.tabHost.setCurrentTab(tab);
			Activity screen = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[tab], screen.getClass());
			assertSame(main, screen.getParent());
			assertSame(main.findViewById(android.R.id.tabcontent), screen.getWindow().getDecorView().getParent());
			Harness.idle();
		}
	}

	@Test
	public void theBarsTabStartsTheLocationTrackerAtFirstOpen() {
		// The main screens of earlier tests have stopped looking for a position (one found would
		// make the tracker needless).
		Harness.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> "waitForLocation".equals(frame.getMethodName())));
		// No fix yet: an earlier test's fix would let the login record find one at once and let the
		// tracker go.
		Harness.noFix();
		// A first open: no main screen of this process has set its handler yet.
		ReflectionHelpers.setStaticField(BarMainActivity.class, "uiHandler", null);
		open();
		// Tab A's worker asked for the tracker (10004), which the main screen started.
		assertNotNull(BarMainActivity.locationProvider);
	}

	@Test
	public void withTheGpsOffNoPositionIsMadeUp() {
		// The position source starts anew on a device whose GPS is off and that allows mock
		// locations.
		LocationManager manager = Harness.device();
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
		LocationSource.getInstance(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(LocationSource.class, "instance", null);
		assertNull(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
	}

	@Test
	public void theMenuOpensFeedbackAboutAnInviteAndAsksBeforeExiting() {
		BarMainActivity main = open();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.menu_feedback));
		assertEquals(FeedbackActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(menu.findItem(R.id.menu_about));
		assertEquals(AboutOurActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(menu.findItem(R.id.menu_recomment));
		Intent sms = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(main.getString(R.string.invite_language, UserSession.getNick(), me.getFamosId()),
				sms.getStringExtra("sms_body"));

		main.onOptionsItemSelected(menu.findItem(R.id.menu_exit));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.sure_exit), shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle();
		assertTrue(main.isFinishing());
		// The keep-alive alarm is off.
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void theKeepAliveAlarmReconnectsALostPushEveryFiveMinutes() {
		pushDown();
		long now = System.currentTimeMillis();
		BarMainActivity main = open();
		Harness.waitFor(BarMainActivityTest::pushConnected);
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		assertTrue(alarm.getTriggerAtMs() >= now + 5 * 60 * 1000);

		pushDown();
		shadowOf(alarms).fireAlarm(alarm);
		Intent keepAlive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
		Robolectric.buildService(KeepAliveService.class, keepAlive).create().startCommand(0, 1);
		Harness.waitFor(BarMainActivityTest::pushConnected);
	}

	@Test
	public void theSettingsLogoutOpensTheLoginAndForgetsTheStoredPassword() throws Exception {
		// The account as the login screen keeps it.
		Person kept = new Person();
		kept.setUserName(me.getUserName());
		kept.setUserPwd(Harness.encrypt(Harness.PASSWORD));
		new UserDao(RuntimeEnvironment.getApplication()).openWritable();
		UserDao.saveUser(kept);
		int logouts = StandInServer.requests("user_logout.action").length();
		BarMainActivity main = open();

		// What the settings' logout sends.
		BarMainActivity.sendUiMessage(1062);
		Harness.waitFor(() -> main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
		assertNull(UserSession.getCurrentPerson());
		new UserDao(RuntimeEnvironment.getApplication()).openReadable();
		assertEquals("", UserDao.getLatestUser().getUserPwd());
		Harness.waitFor(() -> {
			try {
				return StandInServer.requests("user_logout.action").length() > logouts;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void theServerLogoutSendsTheUserItWasMadeFor() throws Exception {
		// Made while signed in, run once the session has ended, as the logout's thread may be.
		Runnable logout = new ServerLogoutTask(null);
		UserSession.logout();
		logout.run();
		assertEquals(me.getFamosId(), StandInServer.last("user_logout.action").getString("famosId"));
		assertEquals(me.getUserName(), StandInServer.last("user_logout.action").getString("user.userName"));
	}

	@Test
	public void aLoginOfTheSameUserElsewhereEndsTheSession() throws Exception {
		pushDown();
		BarMainActivity main = open();
		Harness.waitFor(BarMainActivityTest::pushConnected);
		// The same account signs in to the push relay from another device.
		try (Socket other = new Socket("127.0.0.1", 5222)) {
			OutputStream out = other.getOutputStream();
			out.write((new JSONObject().put("type", "login").put("user", me.getFamosId())
					.put("password", me.getPushKey()).put("resource", "other") + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			String answer = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8)).readLine();
			assertEquals(200, new JSONObject(answer).getInt("status"));

			Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(R.string.force_exit), shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Harness.idle();
			assertTrue(main.isFinishing());
			assertNull(UserSession.getCurrentPerson());
		}
	}
}
