package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find password (the login screen's link, extra userName): the server mails the password. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	private FindPasswordActivity open(String typed) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)
				.putExtra("userName", typed);
		FindPasswordActivity activity = Harness.setup(Robolectric.buildActivity(FindPasswordActivity.class, intent)).get();
		((EditText) activity.findViewById(R.id.edit_userName)).setText(typed);
		return activity;
	}

	@Test
	public void mailsThePasswordToTheAccountsAddress() throws Exception {
		Person me = Harness.register("find");
		FindPasswordActivity activity = open(me.getEmail());
		activity.findViewById(R.id.btn_ok).performClick();
		Harness.waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals(me.getEmail(), StandInServer.last("mail").getString("to"));
		assertEquals("Your password is " + Harness.PASSWORD, StandInServer.last("mail").getString("text"));
		assertEquals("Your password has been sent to " + me.getEmail(), Harness.toast());
	}

	@Test
	public void onlyAnEmailIsSentAndAnUnknownOneIsRefused() throws Exception {
		StandInServer.ensureRunning();
		int before = StandInServer.requests("user_findPwd.action").length();
		FindPasswordActivity activity = open("not an address");
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals(activity.getString(R.string.emailTest), Harness.toast());
		assertEquals(before, StandInServer.requests("user_findPwd.action").length());

		FindPasswordActivity unknown = open(Harness.newName("nobody"));
		unknown.findViewById(R.id.btn_ok).performClick();
		Harness.waitFor(() -> !unknown.progressDialog.isShowing());
		assertEquals("No user has that e-mail", Harness.toast());
	}
}
