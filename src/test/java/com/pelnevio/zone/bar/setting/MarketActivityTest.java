package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift shop (from another user's profile, with that user as targetId): the shop's gifts in
 * pages of ten, the own points, and a tap that opens the send screen for the gift.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

	private static List<String> names(MarketActivity activity) {
		List<String> names = new ArrayList<String>();
		for (Object gift : activity.beanList) {
			names.add(((GiftBean) gift).getGiftName());
		}
		return names;
	}

	@Test
	public void listsTheShopPageByPageAndOpensTheSendScreen() throws Exception {
		Person other = Harness.register("shopfor");
		Person me = Harness.register("shopper");
		String tag = "g" + System.nanoTime() % 100000;
		for (int i = 1; i <= 12; i++) {
			MyPageData.shopGift(tag + "-" + i, String.valueOf(i));
		}

		MarketActivity activity = Harness.setup(Robolectric.buildActivity(MarketActivity.class,
				new Intent().putExtra("targetId", other.getUserID()))).get();
		assertEquals(activity.getString(R.string.my_bubble, me.getIntegral()),
				((TextView) activity.findViewById(R.id.tv_my_bubble)).getText().toString());
		Harness.waitFor(() -> activity.beanList.size() == 10 && !activity.loading);
		// Newest first: the shop's latest gift heads the list, with its price.
		assertEquals(tag + "-12", names(activity).get(0));
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		shadowOf(list).populateItems();
		// Row 0 is the list's pull head.
		TextView price = (TextView) list.getChildAt(1).findViewById(R.id.bubble_money_txt);
		assertEquals(activity.getString(R.string.market_money, "12"), price.getText().toString());

		// "More" loads the rest of the shop, however many other tests put there.
		int shop = new JSONArray(StandInServer.requests("GiftUpload.aspx").toString()).length();
		while (activity.beanList.size() < shop) {
			int held = activity.beanList.size();
			activity.footerView.findViewById(R.id.txt_view_more).performClick();
			Harness.waitFor(() -> activity.beanList.size() > held && !activity.loading);
		}
		assertEquals(shop, activity.beanList.size());
		assertTrue(names(activity).contains(tag + "-1"));

		assertTrue(list.performItemClick(null, 3, 3));
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertNotNull(send);
		assertEquals(GiftsToWActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(other.getUserID(), send.getStringExtra("targetId"));
		assertEquals(tag + "-10", ((GiftBean) send.getSerializableExtra("gbean")).getGiftName());
	}
}
