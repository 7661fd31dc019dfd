package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: what the tests of my page, photos, speaks and settings share. Users are registered
 * and signed in through the app's own UserSession against the stand-in server, under names that
 * are new on each call (the server lives as long as the test JVM).
 */
final class MyPageUsers {

	private static final AtomicInteger COUNT = new AtomicInteger();
	static final String PASSWORD = "secret1";

	private MyPageUsers() {
	}

	/** Registers a new user, who is then the signed-in one. */
	static Person register(String prefix) {
		StandInServer.ensureRunning();
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context);
		String key = context.getString(R.string.mim);
		Person person = new Person();
		person.setUserName(encrypt(key, prefix + System.nanoTime() % 100000000 + "x" + COUNT.incrementAndGet()
				+ "@example.org"));
		person.setUserPwd(encrypt(key, PASSWORD));
		assertEquals("0", UserSession.register(person));
		assertNotNull(UserSession.getCurrentPerson());
		return UserSession.getCurrentPerson();
	}

	/** Signs the user in again. */
	static void login(Person person) {
		String key = RuntimeEnvironment.getApplication().getString(R.string.mim);
		assertNotNull(UserSession.login(encrypt(key, person.getUserName()), encrypt(key, PASSWORD)));
	}

	private static String encrypt(String key, String text) {
		try {
			return AesCipher.encrypt(key, text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until done holds; fails after 5 s. */
	static void waitFor(BooleanSupplier done) {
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

	/** The texts of the toasts shown so far, oldest first. */
	static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
					: ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	/** The text of the latest toast (GToast shows its text in its own view). */
	static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		if (ShadowToast.getLatestToast().getView() instanceof TextView) {
			return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
