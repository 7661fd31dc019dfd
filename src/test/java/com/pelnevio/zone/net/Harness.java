package com.pelnevio.zone.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevio.common.LocationSource;
import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.StorageUtils;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: what the tests share to drive the app. Users are registered and logged in through the
 * app's own UserSession against the stand-in server, under names new on each call (the server lives
 * as long as the test JVM). The main looper runs only when the app's worker threads are done: the
 * screens' workers change an adapter's list and then post the message that tells the list, so a
 * layout pass between the two would fail ListView's check. Also: toasts, the device's position,
 * and the long-press menus of the list screens.
 */
public final class Harness {

	public static final String PASSWORD = "secret1";
	private static final AtomicInteger COUNT = new AtomicInteger();

	private Harness() {
	}

	/** A user name (an e-mail) that no earlier call gave. */
	public static String newName(String prefix) {
		return prefix + System.nanoTime() % 100000000 + "x" + COUNT.incrementAndGet() + "@example.org";
	}

	/** The text as the app sends user names and passwords: AES with the key R.string.mim. */
	public static String encrypt(String text) {
		try {
			return AesCipher.encrypt(RuntimeEnvironment.getApplication().getString(R.string.mim), text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A new app process for this test: UserSession forgets the app of an earlier test in this JVM
	 * (whose database it would go on using) and its user; the next UserSession.getInstance sets
	 * this test's app. Call before register.
	 */
	public static void newProcess() {
		ReflectionHelpers.setStaticField(UserSession.class, "appContext", null);
		UserSession.logout();
	}

	/** Registers a new user (password PASSWORD) and logs in as that user, as the login screen does. */
	public static Person register(String prefix) {
		StandInServer.ensureRunning();
		Context context = RuntimeEnvironment.getApplication();
		// As the start screen does before any other.
		StorageUtils.APP_CONTEXT = context;
		UserSession.getInstance(context);
		String name = newName(prefix);
		Person person = new Person();
		person.setUserName(encrypt(name));
		person.setUserPwd(encrypt(PASSWORD));
		assertEquals("0", UserSession.register(person));
		return login(name, PASSWORD);
	}

	/** Logs in; the session then holds the password encrypted, as after the login screen. */
	public static Person login(String name, String password) {
		Person person = UserSession.login(encrypt(name), encrypt(password));
		assertNotNull(UserSession.lastMessage, person);
		return person;
	}

	/** Logs a registered user in again. */
	public static Person login(Person person) {
		return login(person.getUserName(), PASSWORD);
	}

	/**
	 * Waits (3 s at most) until no other thread is running the app's code, so that a worker that
	 * changes a list ends its change before the main looper runs. A thread just started counts as
	 * running; the push client's reader (com.evnotec, org.a.a), the JVM's own threads and a thread
	 * that sleeps or waits do not.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 3000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean appThreadRunning() {
		Thread self = Thread.currentThread();
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread thread = entry.getKey();
			ThreadGroup group = thread.getThreadGroup();
			if (thread == self || thread.getState() != Thread.State.RUNNABLE || group == null
					|| "system".equals(group.getName())) {
				continue;
			}
			// Started, but not yet in its runnable.
			boolean app = entry.getValue().length <= 1;
			for (StackTraceElement frame : entry.getValue()) {
				String name = frame.getClassName();
				if (name.startsWith("com.evnotec.") || name.startsWith("org.a.a.")) {
					app = false;
					break;
				}
				app |= name.startsWith("com.pelnevio.") || name.startsWith("com.sydedex.");
			}
			if (app) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Robolectric's setup(), except that what the screen's create and resume posted runs, and the
	 * workers that started end, before the window's first layout: a load posted on resume starts
	 * its worker, whose list change would otherwise race that layout.
	 */
	public static <T extends Activity> ActivityController<T> setup(ActivityController<T> controller) {
		controller.create().start().postCreate(null).resume();
		idle();
		return controller.visible().topActivityResumed(true);
	}

	/** Runs the main looper's due messages once the workers are done, then lets what they started end. */
	public static void idle() {
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Moves the main looper's clock on by that time, once the workers are done. */
	public static void idleFor(Duration time) {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(time);
		settle();
	}

	/** Runs the main looper until done holds, and once more for what was posted meanwhile; fails after 15 s (a slow machine). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				// What the workers posted on their way there runs too.
				idle();
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of the latest toast, or null (GToast shows its text in its own view). */
	public static String toast() {
		Toast latest = ShadowToast.getLatestToast();
		if (latest == null) {
			return null;
		}
		String text = text(latest);
		return text != null ? text : ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the toasts shown so far, oldest first. */
	public static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(text(toast));
		}
		return texts;
	}

	private static String text(Toast toast) {
		View view = toast.getView();
		if (view != null && !(view instanceof TextView)) {
			view = view.findViewById(android.R.id.message);
		}
		return view instanceof TextView ? ((TextView) view).getText().toString() : null;
	}

	/**
	 * The device: the location permissions granted, GPS on, no Wi-Fi (so the network lookups send
	 * nothing). LocationSource lives as long as the process; it starts anew on this test's device.
	 */
	public static LocationManager device() {
		Application app = RuntimeEnvironment.getApplication();
		StorageUtils.APP_CONTEXT = app;
		ReflectionHelpers.setStaticField(LocationSource.class, "instance", null);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		return manager;
	}

	/**
	 * The device's GPS gives this fix to LocationSource's listeners (shared by every tracker, they
	 * keep it), and the main looper runs.
	 */
	public static void gpsFix(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		LocationSource.getInstance(app).startUpdates();
		Location fix = at(latitude, longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
	}

	/** No fix yet: LocationSource's listeners, shared by the process, forget an earlier test's. */
	public static void noFix() {
		for (LocationListener listener : ReflectionHelpers.<LocationListener[]>getStaticField(LocationSource.class, "listeners")) {
			listener.onProviderDisabled(null);
		}
	}

	/** The device is at this position, and the main tabs track it, as BarMainHandler does on 10004. */
	public static void trackAt(double latitude, double longitude) {
		device();
		holdFix(null);
		LocationTracker tracker = new LocationTracker(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(BarMainActivity.class, "locationProvider", tracker);
		tracker.clearCoarseMode();
		tracker.restart();
		gpsFix(latitude, longitude);
	}

	/** The fix the main tabs hold (null: none); BarMainActivity.waitForLocation gives it at once. */
	public static void holdFix(Location fix) {
		ReflectionHelpers.setStaticField(BarMainActivity.class, "lastLocation", fix);
	}

	public static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/** A context menu that keeps the titles a screen adds to it. */
	public static ContextMenu contextMenu(List<String> titles) {
		return (ContextMenu) Proxy.newProxyInstance(Harness.class.getClassLoader(), new Class[] {ContextMenu.class},
				(proxy, method, args) -> {
					if ("add".equals(method.getName()) && args != null && args.length == 4) {
						titles.add(String.valueOf(args[3]));
					}
					return null;
				});
	}

	/** The long press on the list row at position, as the list hands it to the menu. */
	public static AdapterView.AdapterContextMenuInfo row(int position) {
		return new AdapterView.AdapterContextMenuInfo((View) null, position, position);
	}

	/** The menu item with that id, chosen on the list row at position. */
	public static MenuItem menuItem(int id, int position) {
		AdapterView.AdapterContextMenuInfo info = row(position);
		return (MenuItem) Proxy.newProxyInstance(Harness.class.getClassLoader(), new Class[] {MenuItem.class},
				(proxy, method, args) -> "getItemId".equals(method.getName()) ? id
						: "getMenuInfo".equals(method.getName()) ? info : null);
	}
}
