package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelnevio.zone.datamodel.BubbleUserRecomment;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.SelImgOrCamera;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The profile guide's second step (started for a result by the first): the people the server
 * recommends, and the head picture, uploaded on "next".
 */
@RunWith(RobolectricTestRunner.class)
public class InfoGuideTwoActivityTest {

	private Person other;
	private Person me;
	private InfoGuideTwoActivity guide;

	@Before
	public void open() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		other = Harness.register("recommended");
		me = Harness.register("newcomer");
		guide = Harness.setup(Robolectric.buildActivity(InfoGuideTwoActivity.class)).get();
	}

	/** Chooses a picture from the gallery, as SelImgOrCamera hands it back. */
	private void choosePicture(File picture) {
		guide.findViewById(R.id.guide_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals(SelImgOrCamera.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(1, pick.intent.getIntExtra("isTake", 0));
		shadowOf(guide).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("filePath", picture.getPath()));
	}

	@Test
	public void listsTheRecommendedPeopleAndUploadsTheHeadPicture() throws Exception {
		ListAdapter people = ((GridView) guide.findViewById(R.id.guide_people_grid)).getAdapter();
		Harness.waitFor(() -> people.getCount() > 0);
		boolean listed = false;
		for (int i = 0; i < people.getCount(); i++) {
			listed |= other.getUserID().equals(((BubbleUserRecomment) people.getItem(i)).getFamosId());
		}
		assertTrue(listed);
		assertEquals("1", StandInServer.last("user_selectRecommendList.action").getString("isNearpeople"));

		File picture = new File(guide.getCacheDir(), "head.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		choosePicture(picture);
		guide.findViewById(R.id.btitle_view_right).performClick();
		Harness.waitFor(guide::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertEquals("Your head picture is saved", Harness.toast());
		assertEquals(me.getUserID(), StandInServer.last("headPicUpload.action").getString("famosId"));
		String head = UserSession.getCurrentPerson().getHeadUrl();
		assertTrue(head, head.startsWith("http://") && head.endsWith(".png"));
		new UserDao(guide).openReadable();
		assertEquals(head, UserDao.getLatestUser().getHeadUrl());
	}

	@Test
	public void withoutAPictureNextGoesOnAtOnceAndAnUnreadableOneKeepsTheStepOpen() throws Exception {
		int uploads = StandInServer.requests("headPicUpload.action").length();
		InfoGuideTwoActivity plain = Harness.setup(Robolectric.buildActivity(InfoGuideTwoActivity.class)).get();
		plain.findViewById(R.id.btitle_view_right).performClick();
		assertTrue(plain.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
		assertEquals(uploads, StandInServer.requests("headPicUpload.action").length());

		// The picture is gone before it is sent: the reason shows and the step stays.
		choosePicture(new File(guide.getCacheDir(), "gone.png"));
		guide.findViewById(R.id.btitle_view_right).performClick();
		Harness.waitFor(() -> !guide.progressDialog.isShowing());
		assertEquals(guide.getString(R.string.netAnomalies), Harness.toast());
		assertFalse(guide.isFinishing());
	}
}
