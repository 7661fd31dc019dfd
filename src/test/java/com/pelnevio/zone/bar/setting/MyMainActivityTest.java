package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.Bubbles;
import com.pelnevio.zone.bar.bubble.TopicListActivity;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.bar.index.BarActManageActivity;
import com.pelnevio.zone.bar.index.CollectActivity;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.MsgFanorGiftBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MessageStore;
import com.pelnevio.zone.util.SelImgOrCamera;
import com.pelnevio.zone.util.StorageUtils;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The own profile, tab E of the main screen: the counters, photos and gifts from the server, a
 * photo opening the photo pages, adding a photo from the camera, and the new-fans badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

	private BarMainActivity main;

	/**
	 * The profile as the main screen hosts it. Robolectric's TabHost doesn't start the tabs' screens,
	 * so the profile is built here with the main screen as its parent, as the tab host gives it.
	 */
	private MyMainActivity openProfile() {
		main = Harness.setup(Robolectric.buildActivity(BarMainActivity.class)).get();
		ActivityController<MyMainActivity> profile = Robolectric.buildActivity(MyMainActivity.class);
		shadowOf(profile.get()).setParent(main);
		return Harness.setup(profile).get();
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheServersProfileAndOpensAPhoto() throws Exception {
		Person fan = Harness.register("fan");
		Person me = Harness.register("me");
		PhotoBean older = MyPageData.photo();
		PhotoBean newer = MyPageData.photo();
		Bubbles.post("Hello from my page");
		Harness.login(fan);
		assertEquals("1", new SocialActionHelper(RuntimeEnvironment.getApplication()).attentionUser(me.getUserID(), 1));
		// Free: the fan has no points to pay with.
		MyPageData.shopGift("Rose", "0");
		MyPageData.give(me.getUserID(), MyPageData.newestShopGiftId());
		Harness.login(me);

		MyMainActivity activity = openProfile();
		Harness.waitFor(() -> activity.beanList.size() == 2 && activity.gbeanList.size() == 1
				&& "1".equals(text(activity, R.id.fans_txt)));
		assertEquals("1", text(activity, R.id.speech_txt));
		assertEquals("0", text(activity, R.id.focuspeople_txt));
		assertEquals(activity.getString(R.string.zime_username, me.getUserID()), text(activity, R.id.txt_zime_username));
		// 5 points (the bubble): level 0.
		assertEquals(activity.getString(R.string.nick_and_lv, UserSession.getNick(), "LV0"), text(activity, R.id.txt_nick_and_lv));
		// The newest photo comes first; the gift is counted.
		assertEquals(newer.getId(), ((PhotoBean) activity.beanList.get(0)).getId());
		assertEquals(older.getId(), ((PhotoBean) activity.beanList.get(1)).getId());
		assertEquals("Rose", ((GiftBean) activity.gbeanList.get(0)).getGiftName());
		assertEquals("1", ((GiftBean) activity.gbeanList.get(0)).getAmount());
		assertEquals(me.getUserID(), StandInServer.last("photo_photoList.action").getString("targetId"));

		activity.photoGallery.performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertNotNull(detail);
		assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, ((ArrayList) detail.getSerializableExtra("beanArr")).size());
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals(me.getUserID(), detail.getStringExtra("targetId"));

		activity.findViewById(R.id.speak_layout).performClick();
		assertEquals(MySpeakActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myBarsSavedEventsAndFollowedTopicsAreCountedAndOpen() throws Exception {
		Harness.register("host");
		String bar = Listings.listBar("Host Bar " + System.nanoTime(), "0755", 22.5440, 114.0580);
		Listings.listBar("Second Bar " + System.nanoTime(), "0755", 22.5450, 114.0590);
		for (String title : new String[] {"Quiz", "Jazz"}) {
			String event = Listings.publishEvent(bar, title + " " + System.nanoTime(), "2099-12-31 23:00:00");
			assertEquals(0, ActivityRequests.setFavorite(event, false).getStatus());
		}
		for (String text : new String[] {"#Salsa# on friday", "#Chess# anyone?"}) {
			ApiClient follow = new ApiClient();
			follow.addParam("famosId", UserSession.getUserId());
			follow.addParam("blogTopicId", Bubbles.post(text).getBlogTopicId());
			assertEquals(0, follow.fetch("http://api.example/app/topic_insertBlogTopicUser.action", null).getStatus());
		}

		MyMainActivity activity = openProfile();
		Harness.waitFor(() -> activity.ownShopText.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.myshop, "2"), text(activity, R.id.my_shop_txt));
		assertEquals(activity.getString(R.string.colActivity, 2), text(activity, R.id.colActivity_txt));
		assertEquals(activity.getString(R.string.focusTopic, 2), text(activity, R.id.my_focusTopic_txt));

		activity.findViewById(R.id.my_shop_txt).performClick();
		assertEquals(BarActManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.colActivity_txt).performClick();
		Intent saved = shadowOf(main).getNextStartedActivity();
		assertEquals(CollectActivity.class.getName(), saved.getComponent().getClassName());
		assertEquals("c", saved.getStringExtra("from"));
		activity.findViewById(R.id.my_focusTopic_txt).performClick();
		Intent topics = shadowOf(main).getNextStartedActivity();
		assertEquals(TopicListActivity.class.getName(), topics.getComponent().getClassName());
		assertEquals("f", topics.getStringExtra("from"));
	}

	@Test
	public void addsAPhotoFromTheCamera() throws Exception {
		Person me = Harness.register("camera");
		MyMainActivity activity = openProfile();
		Harness.waitFor(() -> !activity.pageLoading && UserSession.getCurrentPerson() != null);

		activity.findViewById(R.id.addphoto_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(SelImgOrCamera.class.getName(), camera.getComponent().getClassName());
		assertEquals(23, camera.getIntExtra("isTake", 0));

		File photo = MyPageData.picture("camera.jpg", Color.RED);
		File crop = MyPageData.picture("camera_crop.jpg", Color.GREEN);
		activity.onActivityResult(1033, Activity.RESULT_OK,
				new Intent().putExtra("filePath", photo.getPath()).putExtra("cropPath", crop.getPath()));
		Harness.waitFor(() -> activity.beanList.size() == 1
				&& !"".equals(String.valueOf(((PhotoBean) activity.beanList.get(0)).getPhotoUrl()))
				&& ((PhotoBean) activity.beanList.get(0)).getPhotoUrl() != null);

		JSONObject upload = StandInServer.requests("photoUpload.action")
				.getJSONObject(StandInServer.requests("photoUpload.action").length() - 1);
		assertEquals(me.getUserID(), upload.getJSONObject("params").getString("famosId"));
		assertTrue(upload.getJSONObject("files").has("upload"));
		assertTrue(upload.getJSONObject("files").has("uploadMidd"));
		PhotoBean shown = (PhotoBean) activity.beanList.get(0);
		assertTrue(shown.getPhotoUrl().startsWith("http://"));
		// The crop is kept under the name the server gave the middle-sized photo.
		File kept = new File(crop.getParentFile(), StorageUtils.getFileName(shown.getMiddPhotoUrl()));
		Harness.waitFor(() -> kept.exists() && !crop.exists());
	}

	@Test
	public void theFansBadgeShowsUntilTheFansAreOpened() {
		Harness.register("famous");
		// The push keeps one fans row: 3 fans, 2 of them new.
		MsgFanorGiftBean fans = new MsgFanorGiftBean();
		fans.setMsgType2(2);
		fans.setAmount("3");
		fans.setUnread("2");
		assertTrue(new MessageStore(RuntimeEnvironment.getApplication()).saveOrUpdateFanGift(fans));

		MyMainActivity activity = openProfile();
		Harness.waitFor(() -> "3".equals(text(activity, R.id.fans_txt)));
		assertEquals(View.VISIBLE, activity.unreadFansText.getVisibility());
		assertEquals("2", activity.unreadFansText.getText().toString());

		activity.findViewById(R.id.fans_layout).performClick();
		assertEquals(View.GONE, activity.unreadFansText.getVisibility());
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(FansActivity.class.getName(), list.getComponent().getClassName());
		DbOperate db = new DbOperate(activity);
		db.openReadable();
		Cursor rows = db.query("fans_gift_table", "userId = " + UserSession.getUserId() + " and msgType2 = 2");
		assertEquals(0, rows.getCount());
		rows.close();
		db.close();
	}
}
