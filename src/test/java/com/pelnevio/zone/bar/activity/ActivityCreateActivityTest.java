package com.pelnevio.zone.bar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.util.SelImgOrCamera;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** A new event in the user's bars, as the bar manager's screen opens the form (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreateActivityTest {

	private String user;
	private String bar;
	private ActivityController<ActivityCreateActivity> controller;

	@Before
	public void setUp() {
		user = Harness.register("host").getUserID();
		bar = Listings.listBar("Event Bar " + System.nanoTime(), "0755", 22.5431, 114.0579);
		Harness.holdFix(Harness.at(22.5431, 114.0579));
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** The form with the user's bars listed and the first one checked. */
	private ActivityCreateActivity openAndPickTheBar() throws Exception {
		controller = Harness.setup(Robolectric.buildActivity(ActivityCreateActivity.class));
		ActivityCreateActivity form = controller.get();
		Harness.waitFor(() -> form.barAdapter != null);
		assertEquals(user, StandInServer.last("bar_queryUserBarList.action").optString("famosId"));
		assertEquals(1, form.barAdapter.getCount());
		View row = form.barAdapter.getView(0, null, form.barListView);
		form.barListView.performItemClick(row, 0, 0);
		Harness.idle();
		return form;
	}

	private static void touch(View field) {
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static void pickDate(View field, int year, int month, int day) {
		touch(field);
		DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle();
	}

	private static void pickTime(View field, int hour, int minute) {
		touch(field);
		TimePickerDialog dialog = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle();
	}

	/** Fills the theme, the times (through the pickers) and the content. */
	private static void fill(ActivityCreateActivity form, int endHour) {
		((EditText) form.barListView.findViewById(R.id.activity_create_layout_theme)).setText("Quiz night");
		pickDate(form.startDateEdit, 2030, 0, 4);
		pickTime(form.startTimeEdit, 20, 0);
		pickDate(form.endDateEdit, 2030, 0, 4);
		pickTime(form.endTimeEdit, endHour, 30);
		((EditText) form.barListView.findViewById(R.id.activity_create_layout_content)).setText("Six rounds");
	}

	@Test
	public void publishesAnEventInTheCheckedBar() throws Exception {
		ActivityCreateActivity form = openAndPickTheBar();
		fill(form, 23);
		form.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(form::isFinishing);
		assertEquals(form.getString(R.string.activity_create_success), Harness.toast());

		JSONObject sent = StandInServer.last("publishActivity.action");
		assertEquals(user, sent.getString("famosId"));
		assertEquals(bar + ",", sent.getString("barIdList"));
		assertEquals("Quiz night", sent.getString("title"));
		assertEquals("Six rounds", sent.getString("intro"));
		assertEquals("2030-01-04 20:00:00", sent.getString("startTime"));
		assertEquals("2030-01-04 23:30:00", sent.getString("endTime"));
	}

	@Test
	public void publishesAnEventWithAPicture() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "poster.jpg");
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		ActivityCreateActivity form = openAndPickTheBar();
		fill(form, 23);
		form.barListView.findViewById(R.id.activity_create_layout_img).performClick();
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(source).clickOnItem(1);
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(SelImgOrCamera.class.getName(), pick.getComponent().getClassName());
		assertEquals(1, pick.getIntExtra("isTake", 0));
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", picture.getPath()));
		// The picture is compressed in the background (an AsyncTask, maybe on a pool thread that is
		// still idle) before it can be sent.
		Harness.waitFor(() -> ReflectionHelpers.<Boolean>getField(form, "imageReady"));

		form.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(form::isFinishing);
		assertEquals(form.getString(R.string.activity_create_success), Harness.toast());
		JSONArray sent = StandInServer.requests("publishActivity.action");
		JSONObject last = sent.getJSONObject(sent.length() - 1);
		assertEquals("Quiz night", last.getJSONObject("params").getString("title"));
		assertTrue(last.getJSONObject("files").toString(), last.getJSONObject("files").optString("upload").startsWith("photo.png ("));
	}

	@Test
	public void anEndBeforeTheStartIsRefused() throws Exception {
		int before = StandInServer.requests("publishActivity.action").length();
		ActivityCreateActivity form = openAndPickTheBar();
		fill(form, 19);
		form.findViewById(R.id.btn_do).performClick();
		Harness.idle();
		assertEquals(form.getString(R.string.activity_input_wrongTime), Harness.toast());
		assertEquals(before, StandInServer.requests("publishActivity.action").length());
	}
}
