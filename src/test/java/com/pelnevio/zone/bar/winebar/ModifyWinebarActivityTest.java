package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.net.Harness.toast;
import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.SelImgOrCamera;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Edit one's own bar: the bar page starts it for result with the bar's bean. */
@RunWith(RobolectricTestRunner.class)
public class ModifyWinebarActivityTest {

	private BarIndexBean bar;
	private ModifyWinebarActivity activity;

	@Before
	public void setUp() throws Exception {
		Harness.register("barowner");
		bar = Listings.addBar("Old Name");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyWinebarActivity.class);
		intent.putExtra("bar_bean", bar);
		activity = Harness.setup(Robolectric.buildActivity(ModifyWinebarActivity.class, intent)).get();
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	/** The bar as the server now holds it. */
	private BarIndexBean stored() {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("barAmply.barId", bar.getId());
		ApiResponse response = client.fetch("http://app.service.example/api/bar_getBarAmplyDetail.action", BarIndexBean.class);
		return (BarIndexBean) response.getBody().getResult();
	}

	@Test
	public void savesTheBarAndHandsItBack() throws Exception {
		// The phone comes from the bar's details, loaded in the background.
		waitFor(() -> "555-0100".equals(view(R.id.txt_bar_tel).getText().toString()));
		view(R.id.txt_bar_name).setText("New Name");
		view(R.id.txt_bar_intro).setText("Live jazz on Fridays");
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		waitFor(activity::isFinishing);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("New Name", ((BarIndexBean) shadow.getResultIntent().getSerializableExtra("bar_bean")).getName());
		BarIndexBean saved = stored();
		assertEquals("New Name", saved.getName());
		assertEquals("Live jazz on Fridays", saved.getBarAmplyInfo());
		assertEquals("555-0100", saved.getMobile());
	}

	@Test
	public void uploadsACroppedLogo() throws Exception {
		File crop = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(crop)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The logo row asks camera or gallery; the gallery's crop (request 103) hands back the file.
		activity.findViewById(R.id.tr_head).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelImgOrCamera.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(13, pick.intent.getIntExtra("isTake", 0));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("cropPath", crop.getPath()));
		waitFor(() -> activity.getString(R.string.uploadSucces).equals(toast()));
		assertTrue(StandInServer.requests("bar_modifyLogo.action").getJSONObject(0).getJSONObject("files").has("upload"));
		assertEquals(stored().getLogourl(), activity.barBean.getLogourl());
		assertTrue(activity.barBean.getLogourl().startsWith("http://"));
	}

	@Test
	public void nameAndAddressAreRequired() throws Exception {
		int before = StandInServer.requests("bar_modifyInfo.action").length();
		view(R.id.txt_bar_name).setText("  ");
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		assertEquals(activity.getString(R.string.str_barname_empty), toast());
		view(R.id.txt_bar_name).setText("Name");
		view(R.id.txt_bar_address).setText("");
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		assertEquals(activity.getString(R.string.str_baraddr_empty), toast());
		Harness.idle();
		assertEquals(before, StandInServer.requests("bar_modifyInfo.action").length());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void someoneElsesBarIsNotSaved() throws Exception {
		Harness.register("stranger");
		view(R.id.txt_bar_name).setText("Taken Over");
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		waitFor(() -> "Only the bar's owner can change it".equals(toast()));
		assertFalse(activity.isFinishing());
		assertEquals("Old Name", stored().getName());
		// The button is free again for another try.
		assertEquals(activity.getString(R.string.str_save1), ((TextView) activity.findViewById(R.id.meeting_originate_layout_btnMeeting)).getText().toString());
	}
}
