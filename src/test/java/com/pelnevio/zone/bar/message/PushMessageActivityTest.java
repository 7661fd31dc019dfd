package com.pelnevio.zone.bar.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.bar.meeting.MeetingTitleListActivity;
import com.pelnevio.zone.bar.setting.PhotoDetailActivity;
import com.pelnevio.zone.bar.winebar.WinebarLeavewordReplyActivity;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net2.MultipartUploader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The system messages: what other users did with the user's bubble, photo, leave-word and
 * meet-up reaches the user's phone as the server's command pushes, which the push connection keeps
 * in systData; the list shows them, newest first, and a tap opens what one points to.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

	private ActivityController<PushMessageActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		Push.reset();
	}

	private static String id(JSONObject result) throws Exception {
		return result.getString("id");
	}

	@Test
	public void othersActsOnMyThingsAreListedAndOpenWhatTheyPointTo() throws Exception {
		Person actor = Harness.register("actor");
		Person me = Harness.register("owner");
		String bubble = id(Push.post("http://app.example/app/publishBlog.action", "content", "my night out", "topic", ""));
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("famosId", me.getUserID());
		String photo = new JSONObject(uploader.uploadFiles("http://app.service.example/api/photoUpload.action",
				picture.getPath(), picture.getPath())).getJSONObject("body").getJSONObject("result").getString("id");
		String barName = "Echo Bar " + System.nanoTime();
		String leaveWord = id(Push.post("http://app.winebar-api.example/ipaoba/bar_addMessage.action",
				"barMessage.barId", Listings.addBar(barName).getId(), "barMessage.contenttype", "1",
				"barMessage.content", "who is in?"));
		String meeting = id(Push.post("http://app.dating-service.example/barapp/dating_sponsorDating.action",
				"dating.content", "drinks on friday", "dating.datingTime", "2030-01-04 21:00:00", "dating.datingAddress", "Pier 9"));

		// While the owner's phone is off, another user comments, replies and responds.
		Harness.login(actor);
		Push.post("http://app.example/app/blog_addComment.action", "blogId", bubble, "content", "looks fun");
		Push.post("http://app.example/api/photo_addComment.action", "photoId", photo, "content", "nice shot");
		Push.post("https://api.example/winebar/messageReply_insertBarMessageReply.action", "brmr.messageId", leaveWord,
				"brmr.content", "me!");
		Push.post("http://app.example/bar/dating_addDatingResponse.action", "dr.datingId", meeting, "dr.content", "count me in");

		Harness.login(me);
		Push.onTop(BarMainActivity.class);
		Push.connect();
		Push.waitUntil(15000, () -> MessageSendandListen.sysMNum == 4);
		List<JSONObject> stored = Push.rows("select * from systData where userId = ? order by _id", me.getUserID());
		assertEquals(4, stored.size());
		assertEquals(actor.getUserID(), stored.get(0).getString("famosId"));
		assertEquals("looks fun", stored.get(0).getString("content"));
		assertEquals("my night out", stored.get(0).getString("oContent"));
		assertEquals(photo, stored.get(1).getString("oId"));

		controller = Harness.setup(Robolectric.buildActivity(PushMessageActivity.class));
		PushMessageActivity list = controller.get();
		Harness.waitFor(() -> list.beanList.size() == 4);
		ListView view = (ListView) list.findViewById(R.id.recomment_main_list);
		// Each row quotes its item's counts and place: never forwarded, one comment (or reply, or
		// response), no place given.
		for (int position = 1; position <= 4; position++) {
			View row = view.getAdapter().getView(position, null, view);
			assertEquals(list.getString(R.string.attention_bubble_turns, "0") + "   " + list.getString(R.string.attention_bubble_reply, "1"),
					((TextView) row.findViewById(R.id.txt_ForwardNum)).getText().toString());
			assertEquals(list.getString(R.string.comefrom, ""), ((TextView) row.findViewById(R.id.txt_forwardAdress)).getText().toString());
		}
		// Position 0 is the list's pull header; the newest message comes first.
		List<Intent> opened = new ArrayList<Intent>();
		for (int position = 1; position <= 4; position++) {
			view.performItemClick(null, position, position);
			opened.add(shadowOf(list).getNextStartedActivity());
		}
		assertEquals(MeetingTitleListActivity.class.getName(), opened.get(0).getComponent().getClassName());
		MeetingViewListBean meetUp = (MeetingViewListBean) opened.get(0).getSerializableExtra("meeting_public_list");
		assertEquals(meeting, meetUp.getId());
		assertEquals("2030-01-04 21:00:00", meetUp.getDatingTime());
		assertEquals("Pier 9", meetUp.getDatingAddress());
		assertEquals(WinebarLeavewordReplyActivity.class.getName(), opened.get(1).getComponent().getClassName());
		assertEquals(leaveWord, ((BarLeavewordListBean) opened.get(1).getSerializableExtra("leaveword_bean")).getId());
		assertEquals(barName, opened.get(1).getStringExtra("barName"));
		assertEquals(PhotoDetailActivity.class.getName(), opened.get(2).getComponent().getClassName());
		// (The screen empties the photo list it handed over once the intent is sent: a device has
		// copied it by then, Robolectric keeps the list itself, so only the other extras are read.)
		assertEquals(me.getUserID(), opened.get(2).getStringExtra("targetId"));
		assertEquals(0, opened.get(2).getIntExtra("position", -1));
		assertEquals(BubbleDetailActivity.class.getName(), opened.get(3).getComponent().getClassName());
		assertEquals(bubble, opened.get(3).getStringExtra("bubble_from_push"));
	}
}
