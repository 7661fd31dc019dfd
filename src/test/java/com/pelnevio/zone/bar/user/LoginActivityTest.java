package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.InfoGuideOneActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Login (the start screen when no user is stored or signed in): the account is checked, the
 * server signs the user in, the account is kept for the next start, and the guide or the main tabs
 * open.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private String name;

	@Before
	public void newUser() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		name = Harness.register("login").getUserName();
		UserSession.logout();
	}

	private LoginActivity logIn(String account, String password) {
		ActivityController<LoginActivity> controller = Harness.setup(Robolectric.buildActivity(LoginActivity.class));
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.edit_usercode)).setText(account);
		((EditText) activity.findViewById(R.id.edit_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		Harness.waitFor(() -> activity.isFinishing() || !activity.progressDialog.isShowing());
		return activity;
	}

	private static boolean lastOverTls(String action) throws Exception {
		JSONArray sent = StandInServer.requests(action);
		return sent.getJSONObject(sent.length() - 1).getBoolean("tls");
	}

	@Test
	public void signsInKeepsTheAccountAndOpensTheGuideOnAFirstStart() throws Exception {
		LoginActivity activity = logIn(name, Harness.PASSWORD);
		assertTrue(activity.isFinishing());
		// No birthday yet: the guide asks for it.
		assertEquals(InfoGuideOneActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(name, UserSession.getUserName());
		// The name and password go over TLS, as the registration did.
		assertTrue(lastOverTls("user_login.action") && lastOverTls("user_register.action"));
		// Kept for the next start: the name plain, the password encrypted once.
		new UserDao(activity).openReadable();
		Person stored = UserDao.getLatestUser();
		assertEquals(name, stored.getUserName());
		assertEquals(Harness.PASSWORD, AesCipher.decrypt(activity.getString(R.string.mim), stored.getUserPwd()));
		// Leaving the screen after a login keeps the user signed in.
		activity.onDestroy();
		assertTrue(UserSession.isLoggedIn());
	}

	@Test
	public void theStoredAccountIsFilledInAndAKnownBirthdayOpensTheMainTabs() throws Exception {
		logIn(name, Harness.PASSWORD);
		Person profile = new Person();
		profile.setNick("Dora");
		profile.setBirthday("1990-5-6 08:00:00");
		assertEquals("1", UserSession.updateInfo(profile));
		UserSession.logout();

		LoginActivity again = Harness.setup(Robolectric.buildActivity(LoginActivity.class)).get();
		// The stored account is filled in.
		assertEquals(name, ((EditText) again.findViewById(R.id.edit_usercode)).getText().toString());
		assertEquals(Harness.PASSWORD, ((EditText) again.findViewById(R.id.edit_password)).getText().toString());
		again.findViewById(R.id.btn_login).performClick();
		Harness.waitFor(() -> again.isFinishing());
		assertEquals(BarMainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void badInputIsNotSentAndAWrongPasswordIsShown() throws Exception {
		int before = StandInServer.requests("user_login.action").length();
		LoginActivity activity = Harness.setup(Robolectric.buildActivity(LoginActivity.class)).get();
		((EditText) activity.findViewById(R.id.edit_usercode)).setText("abc");
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals(activity.getString(R.string.usernameLength), Harness.toast());
		assertEquals(before, StandInServer.requests("user_login.action").length());

		LoginActivity wrong = logIn(name, "wrong-one");
		assertFalse(wrong.isFinishing());
		assertEquals("The password is wrong", Harness.toast());
	}
}
