package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A gift's detail: the user's own gift (from my page's gift gallery) lists who sent it; another
 * user's gift (from that user's profile) shows only the gift and its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {

	private static GiftBean rose() {
		GiftBean gift = new GiftBean();
		gift.setGiftId("31");
		gift.setGiftName("Rose");
		gift.setAmount("1");
		gift.setRemark("A red rose");
		gift.setImgUrl("");
		return gift;
	}

	@Test
	public void listsWhoSentTheUsersOwnGift() throws Exception {
		Person me = Harness.register("me");
		Person sender = Harness.register("giver");
		// The sender gives the rose, as the send screen does.
		ApiClient client = new ApiClient();
		client.addParam("famosId", sender.getUserID());
		client.addParam("targetId", me.getUserID());
		client.addParam("gift.content", "Cheers");
		client.addParam("gift.giftId", "31");
		assertEquals(0, client.fetch("http://app.giftservice.example/app/gift_giveGift2User.action", (Class) null).getStatus());
		Harness.login(me);

		Intent intent = new Intent().putExtra("gbean", rose()).putExtra("position", 1)
				.putExtra("nick", UserSession.getNick()).putExtra("targetId", me.getUserID());
		GiftDetailActivity activity = Harness.setup(Robolectric.buildActivity(GiftDetailActivity.class, intent)).get();
		assertEquals(activity.getString(R.string.myGift),
				((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.photodetail_comment_list);
		assertEquals("Rose(1)", ((TextView) list.findViewById(R.id.giftName_txt)).getText().toString());
		Harness.waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(sender.getNick(), ((TextView) row.findViewById(R.id.giftperson_nick_txt)).getText().toString());
		assertEquals("Cheers", ((TextView) row.findViewById(R.id.giftperson_content_txt)).getText().toString());

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(sender.getUserID(), next.getStringExtra("targetId"));
	}

	@Test
	public void anotherUsersGiftShowsTheirNameAndNoSenders() throws Exception {
		Person owner = Harness.register("owner");
		Harness.register("visitor");
		GiftBean gift = rose();
		gift.setImgUrl(MyPageData.photo().getPhotoUrl());
		int before = StandInServer.requests("gift_allGiftUserList.action").length();
		// No SD card, and no image cache folder chosen yet: the picture still comes.
		boolean mounted = StorageUtils.SDCARD_MOUNTED;
		String folder = ReflectionHelpers.getStaticField(ImageCache.class, "cacheDir");
		StorageUtils.SDCARD_MOUNTED = false;
		ReflectionHelpers.setStaticField(ImageCache.class, "cacheDir", null);
		try {
			Intent intent = new Intent().putExtra("gbean", gift).putExtra("position", 0)
					.putExtra("nick", owner.getNick()).putExtra("targetId", owner.getUserID());
			GiftDetailActivity activity = Harness.setup(Robolectric.buildActivity(GiftDetailActivity.class, intent)).get();
			assertEquals(activity.getString(R.string.str_he_gift, StringUtil.ellipsize(owner.getNick(), 5)),
					((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());
			assertEquals(before, StandInServer.requests("gift_allGiftUserList.action").length());
			Harness.waitFor(() -> activity.bitmap != null);
		} finally {
			StorageUtils.SDCARD_MOUNTED = mounted;
			ReflectionHelpers.setStaticField(ImageCache.class, "cacheDir", folder);
		}
	}
}
