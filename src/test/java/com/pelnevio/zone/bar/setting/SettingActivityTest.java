package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.DownLoadService;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.ZMPPAplication;
import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.MultipartUploader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings (from the profile's settings button): the head picture, the version check with its
 * update, inviting by text message, the rows that need something first, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** Publishes a release on the stand-in's version service (its own VersionUpload.aspx). */
	private static void release(String version, String text) throws Exception {
		StandInServer.ensureRunning();
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("version", version);
		uploader.addParam("text", text);
		String reply = uploader.uploadFile("http://www.vendor.example:8080/VersionManage/VersionUpload.aspx", null,
				new byte[] {1, 2, 3});
		assertEquals(reply, 0, new JSONObject(reply).getInt("status"));
	}

	private static SettingActivity open() {
		return Harness.setup(Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("black", 0))).get();
	}

	@Test
	public void checksForANewVersionAndDownloadsIt() throws Exception {
		Harness.register("updater");
		release("9.0.0", "Faster\r\nand brighter");
		try {
			SettingActivity activity = open();
			activity.findViewById(R.id.txt_check_version).performClick();
			Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof CheckVersionDialog));
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Faster\nand brighter", shadowOf(update).getMessage().toString());
			String token = ((ZMPPAplication) activity.getApplication()).token;
			assertTrue(token, token.startsWith("http://") && token.indexOf("/files/") > 0);
			assertEquals(activity.getString(R.string.versionName),
					StandInServer.last("VersionDownload.aspx").getString("appVersion"));

			assertTrue(update.isShowing());
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
			Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		} finally {
			// Later checks in this JVM find the app's own version again.
			release(RuntimeEnvironment.getApplication().getString(R.string.versionName), "");
		}
	}

	@Test
	public void saysWhenThereIsNoNewVersion() {
		Harness.register("uptodate");
		SettingActivity activity = open();
		activity.findViewById(R.id.txt_check_version).performClick();
		String none = activity.getString(R.string.no_update);
		Harness.waitFor(() -> none.equals(Harness.toast()));
		// Only the wait dialog came up, and it is gone.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof CheckVersionDialog);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void showsTheHeadInvitesAndLogsOut() throws Exception {
		Person me = Harness.register("inviter");
		// A head picture, as the profile editor uploads it, then signed in again to hold it.
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("famosId", me.getUserID());
		uploader.uploadFile("http://app.service.example/api/headPicUpload.action",
				MyPageData.picture("head.jpg", java.awt.Color.ORANGE).getPath(), null);
		Harness.login(me);
		BarMainActivity main = Harness.setup(Robolectric.buildActivity(BarMainActivity.class)).get();
		SettingActivity activity = open();
		ImageView head = (ImageView) activity.findViewById(R.id.img_head);
		Harness.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

		activity.findViewById(R.id.txt_invite).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(activity.getString(R.string.invite_language, UserSession.getNick(), me.getUserID()),
				sms.getStringExtra("sms_body"));

		// Without blocked users the blacklist stays shut; the message settings open.
		activity.findViewById(R.id.txt_blacklist).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.txt_set_msg).performClick();
		assertEquals(MsgSettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.txt_logout).performClick();
		assertTrue(activity.isFinishing());
		Harness.waitFor(() -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}
}
