package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: what the bubble tests share. Users are registered and signed in through the app's own
 * UserSession against the stand-in server (new names each time: the server lives as long as the
 * test JVM); bubbles that a test starts from are posted through the app's own ApiClient, as the
 * write screen posts them.
 */
final class Bubbles {

	private static final AtomicInteger COUNT = new AtomicInteger();

	private Bubbles() {
	}

	/** Registers a new user, who is then the signed-in one. */
	static Person register(String prefix) {
		StandInServer.ensureRunning();
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context);
		String key = context.getString(R.string.mim);
		Person person = new Person();
		try {
			person.setUserName(AesCipher.encrypt(key, prefix + System.nanoTime() % 100000000 + "x"
					+ COUNT.incrementAndGet() + "@example.org"));
			person.setUserPwd(AesCipher.encrypt(key, "secret1"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertEquals("0", UserSession.register(person));
		assertNotNull(UserSession.getCurrentPerson());
		return UserSession.getCurrentPerson();
	}

	/** Signs the user in again (the password of every user here is the same). */
	static void login(Person person) {
		String key = RuntimeEnvironment.getApplication().getString(R.string.mim);
		try {
			assertNotNull(UserSession.login(AesCipher.encrypt(key, person.getUserName()),
					AesCipher.encrypt(key, "secret1")));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Posts a bubble as the signed-in user and returns it as the server gave it back. */
	static BubbleBean post(String content) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("content", content);
		client.addParam("topic", "");
		ApiResponse response = client.fetch("http://app.example/app/publishBlog.action", BubbleBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return (BubbleBean) response.getBody().getResult();
	}

	/** Comments a bubble as the signed-in user, as the comment editor sends it. */
	static BubbleReplyBean comment(String blogId, String content) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("blogId", blogId);
		client.addParam("content", content);
		ApiResponse response = client.fetch("http://app.example/app/blog_addComment.action", BubbleReplyBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return (BubbleReplyBean) response.getBody().getResult();
	}

	/** The signed-in user follows these users, as the recommended friends dialog sends it. */
	static void follow(String... ids) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("attentionIdList", String.join(",", ids) + ",");
		assertEquals(0, client.fetch("http://app.example/api/attention_doAttentionList.action", null).getStatus());
	}

	/** The device's last known position as the main screen's location tracker keeps it (null: none). */
	static void locate(Location location) {
		try {
			Field field = BarMainActivity.class.getDeclaredField("lastLocation");
			field.setAccessible(true);
			field.set(null, location);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Location at(double latitude, double longitude) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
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
