package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile guide's first step (from the splash or the login when the birthday is missing): nick,
 * sex, birthday and recommender go to the server; then step two, and after it the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoGuideOneActivityTest {

	private Person me;
	private InfoGuideOneActivity guide;

	@Before
	public void open() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Harness.newProcess();
		me = Harness.register("guide");
		guide = Harness.setup(Robolectric.buildActivity(InfoGuideOneActivity.class)).get();
	}

	private void type(int id, String text) {
		((EditText) guide.findViewById(id)).setText(text);
	}

	/** Picks a birthday in the date dialog the birthday field opens. */
	private void pickBirthday(int year, int month, int day) {
		guide.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle();
	}

	private String birthday() {
		return ((TextView) guide.findViewById(R.id.tv_birthday)).getText().toString();
	}

	@Test
	public void sendsTheProfileThenOpensStepTwoAndAfterItTheTutorial() throws Exception {
		type(R.id.edit_nick, "Mira");
		((RadioGroup) guide.findViewById(R.id.radioGroup)).check(R.id.radio_female);
		pickBirthday(1990, 4, 6);
		type(R.id.edit_recomment, "12345");
		guide.findViewById(R.id.btitle_view_right).performClick();
		Harness.waitFor(() -> shadowOf(guide).peekNextStartedActivityForResult() != null);

		JSONObject sent = StandInServer.last("user_infoModify.action");
		assertEquals(me.getUserID(), sent.getString("famosId"));
		assertEquals("Mira", sent.getString("user.nick"));
		assertEquals("0", sent.getString("user.sex"));
		assertEquals("1990-5-6 08:00:00", sent.getString("user.birthDay"));
		assertEquals("12345", sent.getString("user.reference"));
		assertEquals("Mira", UserSession.getNick());
		assertEquals(me.getEmail(), UserSession.getCurrentPerson().getEmail());
		ShadowActivity.IntentForResult next = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals(InfoGuideTwoActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(10001, next.requestCode);

		// Step two is done: the tutorial opens (not seen yet) and the user row marks the guide done.
		shadowOf(guide).receiveResult(next.intent, Activity.RESULT_OK, null);
		assertEquals(TutorialActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		new UserDao(guide).openReadable();
		Person stored = UserDao.getLatestUser();
		assertEquals(me.getUserName(), stored.getUserName());
		assertEquals("1990-5-6 08:00:00", stored.getBirthday());
		assertEquals(1, stored.getHeadGuid());
	}

	@Test
	public void keepsAnIncompleteOrWrongFormToItself() throws Exception {
		int sent = StandInServer.requests("user_infoModify.action").length();
		type(R.id.edit_nick, " ");
		guide.findViewById(R.id.btitle_view_right).performClick();
		assertEquals(guide.getString(R.string.nickNameIsEmpty), Harness.toast());

		type(R.id.edit_nick, "Kim");
		guide.findViewById(R.id.btitle_view_right).performClick();
		assertEquals(guide.getString(R.string.birthday_null), Harness.toast());

		// Younger than 12: the birthday isn't taken.
		pickBirthday(Calendar.getInstance().get(Calendar.YEAR) - 5, 0, 1);
		assertEquals(guide.getString(R.string.str_invalide_year), Harness.toast());
		assertEquals("", birthday());

		pickBirthday(1985, 0, 1);
		type(R.id.edit_recomment, "12a");
		guide.findViewById(R.id.btitle_view_right).performClick();
		assertEquals(guide.getString(R.string.recomment_not_right), Harness.toast());

		Harness.idle();
		assertEquals(sent, StandInServer.requests("user_infoModify.action").length());
		assertNull(shadowOf(guide).getNextStartedActivityForResult());
	}
}
