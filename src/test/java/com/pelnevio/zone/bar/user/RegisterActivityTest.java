package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevio.zone.bar.InfoGuideOneActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register (the login screen's link): the server creates the account, it is kept, the guide opens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity fill(String account, String password, String confirm) {
		RegisterActivity activity = Harness.setup(Robolectric.buildActivity(RegisterActivity.class)).get();
		((EditText) activity.findViewById(R.id.edit_account)).setText(account);
		((EditText) activity.findViewById(R.id.edit_password)).setText(password);
		((EditText) activity.findViewById(R.id.edit_enterpassword)).setText(confirm);
		activity.findViewById(R.id.btn_register).performClick();
		return activity;
	}

	@Test
	public void registersKeepsTheAccountAndOpensTheGuide() throws Exception {
		StandInServer.ensureRunning();
		String name = Harness.newName("reg");
		RegisterActivity activity = fill(name, "secret9", "secret9");
		Harness.waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals(name, UserSession.getUserName());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals(InfoGuideOneActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The kept password is the typed one, encrypted once: the next login screen and the
		// auto-login send it as the server knows it.
		new UserDao(activity).openReadable();
		assertEquals("secret9", AesCipher.decrypt(activity.getString(R.string.mim), UserDao.getLatestUser().getUserPwd()));
		assertEquals(UserDao.getLatestUser().getUserPwd(), UserSession.getCurrentPerson().getUserPwd());
	}

	@Test
	public void badAccountsAreRefusedAndATakenOneCanBeRetried() throws Exception {
		StandInServer.ensureRunning();
		int before = StandInServer.requests("user_register.action").length();
		RegisterActivity activity = fill("ab", "secret9", "secret9");
		assertEquals(activity.getString(R.string.length_account), Harness.toast());
		fill("_under", "secret9", "secret9");
		assertEquals(activity.getString(R.string.firstAcount_Char), Harness.toast());
		fill(Harness.newName("reg"), "secret9", "secret8");
		assertEquals(activity.getString(R.string.pwdsMatch), Harness.toast());
		assertEquals(before, StandInServer.requests("user_register.action").length());

		String taken = Harness.register("taken").getUserName();
		RegisterActivity again = fill(taken, "secret9", "secret9");
		Harness.waitFor(() -> !again.progressDialog.isShowing());
		assertEquals("The user name " + taken + " is taken", Harness.toast());
		// The button works again after the failure.
		again.findViewById(R.id.btn_register).performClick();
		Harness.waitFor(() -> !again.progressDialog.isShowing());
		assertEquals(before + 3, StandInServer.requests("user_register.action").length());
	}
}
