package com.pelnevio.zone.bar.winebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Not a test: what the bar screens' tests share (a signed-up user, a bar, waiting for the threads). */
public final class BarTestSupport {

	private BarTestSupport() {
	}

	/** Starts the stand-in server and registers (and so logs in) a new user through UserSession. */
	public static Person signUp(String name) throws Exception {
		StandInServer.ensureRunning();
		Context app = RuntimeEnvironment.getApplication();
		UserSession.getInstance(app);
		String key = app.getString(R.string.mim);
		Person person = new Person();
		person.setUserName(AesCipher.encrypt(key, name + System.nanoTime() + "@example.com"));
		person.setUserPwd(AesCipher.encrypt(key, "secret1"));
		assertEquals("0", UserSession.register(person));
		return UserSession.getCurrentPerson();
	}

	/** A bar added by the current user, as the server gives it back. */
	public static BarIndexBean addBar(String name) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("bar.areaCode", "0755");
		client.addParam("bar.name", name);
		client.addParam("bar.linkman", "Ann");
		client.addParam("bar.linkmanPhone", "555-0100");
		client.addParam("bar.address", "1 Harbour Road");
		ApiResponse response = client.fetch("http://app.service.example/api/bar_addBar.action", BarIndexBean.class);
		assertEquals(response.getMsg(), 0, response.getStatus());
		return (BarIndexBean) response.getBody().getResult();
	}

	/** Runs the main looper until the condition holds, for at most timeoutMs. */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The text of the last toast (GToast shows a TextView). */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
