package com.pelnevio.zone.bar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.util.PrefFlagStore;
import com.pelnevio.zone.util.StorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The splash, the launcher: the version check, the first-run statistic, the auto-login with the
 * stored user, then the login screen, the profile guide or the main tabs; an update the server
 * offers is downloaded by DownLoadService.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneHomeMainTest {

	private static final String SIM = "89860012345678901234";
	private Application app;

	@Before
	public void device() {
		StandInServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(SIM);
		Harness.newProcess();
	}

	/** Launches the splash and waits for the screen it opens. */
	private static Intent start() {
		ZoneHomeMain splash = Harness.setup(Robolectric.buildActivity(ZoneHomeMain.class)).get();
		Harness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The user the login screen keeps for the next start: the name plain, the password encrypted. */
	private static String storeUser() {
		Person person = Harness.register("home");
		person.setUserPwd(Harness.encrypt(Harness.PASSWORD));
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
		dao.openWritable();
		UserDao.saveUser(person);
		dao.close();
		UserSession.logout();
		return person.getUserName();
	}

	@Test
	public void aFirstStartChecksTheVersionCountsTheInstallOnceAndOpensTheLogin() throws Exception {
		int activations = StandInServer.requests("statistic_activate.action").length();

		assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
		JSONObject check = StandInServer.last("VersionDownload.aspx");
		assertEquals(app.getString(R.string.versionName), check.getString("appVersion"));
		assertEquals(activations + 1, StandInServer.requests("statistic_activate.action").length());
		assertEquals(app.getString(R.string.channelNum), StandInServer.last("statistic_activate.action").getString("channel"));
		assertTrue(new PrefFlagStore(app).getFlag("first_run_key"));

		// The next start doesn't count the install again.
		start();
		assertEquals(activations + 1, StandInServer.requests("statistic_activate.action").length());
	}

	@Test
	public void theStoredUserIsSignedInAndGoesToTheGuideUntilTheBirthdayIsSet() throws Exception {
		String name = storeUser();

		assertEquals(InfoGuideOneActivity.class.getName(), start().getComponent().getClassName());
		assertEquals(name, UserSession.getUserName());
		assertEquals(Harness.encrypt(name), StandInServer.last("user_login.action").getString("user.userName"));
		assertEquals(SIM, UserSession.getMbId());

		// With a birthday (the guide's first step) the next start opens the main tabs, with the
		// sound setting the user row keeps.
		Person profile = new Person();
		profile.setUserName(name);
		profile.setUserPwd(UserSession.getCurrentPerson().getUserPwd());
		profile.setNick("Nora");
		profile.setBirthday("1991-3-4 08:00:00");
		assertEquals("1", UserSession.updateInfo(profile));
		Person quiet = new Person();
		quiet.setUserName(name);
		quiet.setIsSound(0);
		new UserDao(app).openWritable();
		UserDao.updateUser(quiet, 6);
		UserSession.logout();

		assertEquals(BarMainActivity.class.getName(), start().getComponent().getClassName());
		assertEquals("Nora", UserSession.getNick());
		assertEquals(0, UserSession.getIsSound());
	}

	@Test
	public void aPublishedUpdateIsOfferedThenDownloadedAndOfferedForInstall() throws Exception {
		byte[] apk = "a newer app".getBytes("UTF-8");
		release("99.0", "New bars\r\nnearby", apk);
		try {
			ZoneHomeMain splash = Harness.setup(Robolectric.buildActivity(ZoneHomeMain.class)).get();
			Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("New bars\nnearby", shadowOf(dialog).getMessage().toString());
			String url = ((ZMPPAplication) app).token;
			assertTrue(url, url.endsWith(".apk"));

			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Harness.idle();
			assertEquals(app.getString(R.string.downUpPackage), Harness.toast());
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
			// The start goes on meanwhile.
			Harness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

			// The SD card is mounted, with no download folder on it yet.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			new SDCardListener().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED));
			Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			File file = new File(Environment.getExternalStorageDirectory(), "zime/zh_app/" + url.substring(url.lastIndexOf('/') + 1));
			Harness.waitFor(() -> {
				Notification shown = shadowOf(notifications).getNotification(DownLoadService.notifyId);
				return shown != null && (shown.flags & Notification.FLAG_AUTO_CANCEL) != 0;
			});
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			Intent install = shadowOf(shadowOf(notifications).getNotification(DownLoadService.notifyId).contentIntent)
					.getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// Later starts in this JVM find the app's own version again, and no card (Robolectric's default).
			StorageUtils.SDCARD_MOUNTED = false;
			release(app.getString(R.string.versionName), "", apk);
		}
	}

	@Test
	public void aDownloadThatFailsSaysSoAndTakesItsNotificationAway() {
		// The update the version check named is gone from the server.
		((ZMPPAplication) app).token = "http://www.vendor.example:8080/files/gone.apk";
		Robolectric.buildService(DownLoadService.class, new Intent(app, DownLoadService.class)).create().startCommand(0, 1);
		Harness.waitFor(() -> Harness.toast() != null);
		assertEquals(app.getString(R.string.downloadMistakes), Harness.toast());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(DownLoadService.notifyId));
	}

	/** Publishes a release on the stand-in's version service (its own VersionUpload.aspx). */
	private static void release(String version, String text, byte[] apk) throws Exception {
		File file = new File(Files.createTempDirectory("release").toFile(), "zone.apk");
		Files.write(file.toPath(), apk);
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("version", version);
		uploader.addParam("text", text);
		String reply = uploader.uploadFile("http://www.vendor.example:8080/VersionManage/VersionUpload.aspx",
				file.getPath(), null);
		assertEquals(reply, 0, new JSONObject(reply).getInt("status"));
	}
}
