package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change password (the settings' row): the old one is checked here, the new one is the server's. */
@RunWith(RobolectricTestRunner.class)
public class PasswordOperateTest {

	private Person me;
	private String name;
	private PasswordOperate activity;

	@Before
	public void open() {
		me = Harness.register("pwd");
		name = me.getUserName();
		activity = Harness.setup(Robolectric.buildActivity(PasswordOperate.class)).get();
	}

	private void fill(String old, String fresh, String confirm) {
		((EditText) activity.findViewById(R.id.edit_oldPass)).setText(old);
		((EditText) activity.findViewById(R.id.edit_newPass)).setText(fresh);
		((EditText) activity.findViewById(R.id.edit_confirmPass)).setText(confirm);
		activity.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void changesThePasswordOnTheServer() {
		fill(Harness.PASSWORD, "better22", "better22");
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals("Your password is changed", Harness.toast());
		assertNull(UserSession.login(Harness.encrypt(name), Harness.encrypt(Harness.PASSWORD)));
		Harness.login(name, "better22");
	}

	@Test
	public void wrongOldPasswordOrMismatchIsNotSent() throws Exception {
		int before = StandInServer.requests("user_modifypwd.action").length();
		fill("wrong99", "better22", "better22");
		assertEquals(activity.getString(R.string.oldpwdisRigth), Harness.toast());
		fill(Harness.PASSWORD, "better22", "better23");
		assertEquals(activity.getString(R.string.dpwdisnotMatch), Harness.toast());
		fill(Harness.PASSWORD, "short", "short");
		assertEquals(activity.getString(R.string.pwdLength), Harness.toast());
		assertFalse(activity.isFinishing());
		assertEquals(before, StandInServer.requests("user_modifypwd.action").length());
		assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
	}
}
