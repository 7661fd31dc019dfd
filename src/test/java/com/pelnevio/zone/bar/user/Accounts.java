package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.StorageUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: what the account, profile, meeting and event tests share. Users are registered and
 * logged in through the app's own UserSession against the stand-in server, with names new on each
 * call, since the server lives as long as the test JVM.
 */
public final class Accounts {

	private static final AtomicInteger COUNT = new AtomicInteger();
	public static final String PASSWORD = "secret1";

	private Accounts() {
	}

	/** A user name (an e-mail) no earlier call gave. */
	public static String newName(String prefix) {
		return prefix + System.nanoTime() % 100000000 + "x" + COUNT.incrementAndGet() + "@example.org";
	}

	/** Registers a new user and logs in as that user, as the login screen does. */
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

	public static String encrypt(String text) {
		try {
			return AesCipher.encrypt(RuntimeEnvironment.getApplication().getString(R.string.mim), text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until done holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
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

	/** The text of the latest toast (GToast shows its text in its own view). */
	public static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		if (ShadowToast.getLatestToast().getView() instanceof TextView) {
			return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
