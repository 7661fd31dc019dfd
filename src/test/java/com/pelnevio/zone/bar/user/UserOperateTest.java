package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.SelImgOrCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The own profile (the settings' head and info rows): the server gets the fields and the head. */
@RunWith(RobolectricTestRunner.class)
public class UserOperateTest {

	private Person me;
	private UserOperate activity;

	@Before
	public void open() {
		me = Harness.register("profile");
		activity = Harness.setup(Robolectric.buildActivity(UserOperate.class)).get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void savesTheProfile() throws Exception {
		assertEquals(me.getNick(), ((EditText) activity.findViewById(R.id.edit_nickname)).getText().toString());
		type(R.id.edit_nickname, "Dora Lee");
		type(R.id.edit_job, "Pilot");
		activity.findViewById(R.id.radio_female).performClick();
		activity.findViewById(R.id.btitle_view_right).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals("Your profile is saved", Harness.toast());
		Person seen = UserSession.fetchUserInfo(me.getFamosId(), null);
		assertEquals("DoraLee", seen.getNick());
		assertEquals("Pilot", seen.getJob());
		assertEquals("0", seen.getSex());
		assertEquals(me.getFamosId(), UserSession.getCurrentPerson().getFamosId());
		assertEquals(Harness.encrypt(Harness.PASSWORD), UserSession.getCurrentPerson().getUserPwd());
	}

	@Test
	public void aBirthdayTwentyYearsBackIsTaken() {
		int year = Calendar.getInstance().get(Calendar.YEAR) - 20;
		activity.findViewById(R.id.edit_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle();
		assertEquals(year + "-5-1", ((TextView) activity.findViewById(R.id.edit_birthday)).getText().toString());
	}

	@Test
	public void aShortNickOrABadEmailIsNotSent() throws Exception {
		int before = StandInServer.requests("user_infoModify.action").length();
		type(R.id.edit_nickname, "D");
		activity.findViewById(R.id.btitle_view_right).performClick();
		assertEquals(activity.getString(R.string.nickLength), Harness.toast());
		type(R.id.edit_nickname, "Dora");
		type(R.id.edit_email, "dora-at-example");
		activity.findViewById(R.id.btitle_view_right).performClick();
		assertEquals(activity.getString(R.string.emailTest), Harness.toast());
		assertFalse(activity.isFinishing());
		assertEquals(before, StandInServer.requests("user_infoModify.action").length());
	}

	@Test
	public void aCroppedPictureBecomesTheHead() throws Exception {
		activity.findViewById(R.id.line_head).performClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(items).performItemClick(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelImgOrCamera.class.getName(), pick.getComponent().getClassName());
		assertEquals(13, pick.getIntExtra("isTake", 0));

		File cropped = new File(activity.getCacheDir(), "crop.jpg");
		Bitmap picture = Bitmap.createBitmap(115, 115, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cropPath", cropped.getPath()));
		Harness.waitFor(() -> activity.getString(R.string.sethead_success).equals(Harness.toast()));
		JSONObject sent = StandInServer.requests("headPicUpload.action").getJSONObject(
				StandInServer.requests("headPicUpload.action").length() - 1);
		assertEquals(me.getFamosId(), sent.getJSONObject("params").getString("famosId"));
		assertTrue(sent.getJSONObject("files").has("upload"));
		String head = UserSession.fetchUserInfo(me.getFamosId(), null).getHeadUrl();
		assertFalse(head.isEmpty());
		assertEquals(head, UserSession.getCurrentPerson().getHeadUrl());
	}
}
