package com.pelnevio.zone.bar.index;

import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.bar.setting.SelAreaActivity;
import com.pelnevio.zone.bar.winebar.WinebarAddActivity;
import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The bars tab (tab A of BarMainActivity), built as the tab host starts it: no extras. */
@RunWith(RobolectricTestRunner.class)
public class BarIndexActivityTest {

	private Locale locale;
	private ActivityController<BarIndexActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Google answers in Chinese on a Chinese phone: the province table holds Chinese names.
		locale = Locale.getDefault();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		Harness.register("bars");
		Harness.trackAt(32.0603, 118.7969);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void findsTheCityAndListsItsEvents() throws Exception {
		String title = "Jazz night " + System.nanoTime();
		Listings.publishEvent(Listings.listBar("Xuanwu Tap " + System.nanoTime(), "025", 32.0610, 118.7970),
				title, "2099-12-31 23:00:00");

		BarIndexActivity activity = start();
		waitFor(() -> rowOf(activity, title) >= 0);

		// The city comes from Google's locality, its area code from the province table (not the
		// default 0755).
		assertEquals("南京市", activity.cityButton.getText().toString());
		JSONObject sent = StandInServer.last("activity_selectByParams.action");
		assertEquals("025", sent.getString("areaCode"));
		assertEquals("32.0603", sent.getString("latitude"));
		TextView name = (TextView) activity.actAdapter.getView(rowOf(activity, title), null, activity.actList)
				.findViewById(R.id.txt_act_name);
		assertEquals(title, name.getText().toString());
	}

	@Test
	public void theBarsTabListsTheCityBarsAndOpensOne() throws Exception {
		String name = "Lotus Bar " + System.nanoTime();
		String bar = Listings.listBar(name, "025", 32.0620, 118.7980);
		BarIndexActivity activity = start();
		waitFor(() -> activity.locationUpdated && "025".equals(activity.areaCode) && !activity.loading);

		activity.poiTab.performClick();
		waitFor(() -> barRowOf(activity, name) >= 0);
		assertEquals(View.VISIBLE, activity.poiLayout.getVisibility());
		assertEquals(View.GONE, activity.actListLayout.getVisibility());
		assertEquals("025", StandInServer.last("bar_selectByParams.action").getString("bar.areaCode"));

		// The list's first row is its pull head.
		int position = barRowOf(activity, name) + 1;
		activity.barList.performItemClick(null, position, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WinebarIndexActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bar, ((BarIndexBean) next.getSerializableExtra("bar_bean")).getId());
		// Not followed: the bar's page offers to follow it.
		assertEquals("-1", ((BarIndexBean) next.getSerializableExtra("bar_bean")).getIsInBar());
	}

	@Test
	public void searchKeepsTheWordAndFindsTheBar() throws Exception {
		String word = "Owl" + System.nanoTime();
		Listings.listBar("The " + word + " Pub", "025", 32.0630, 118.7990);
		BarIndexActivity activity = start();
		waitFor(() -> activity.locationUpdated && "025".equals(activity.areaCode) && !activity.loading);

		activity.searchEdit.setText(word);
		tickSearchTimer(activity);
		waitFor(() -> barRowOf(activity, "The " + word + " Pub") >= 0);
		assertEquals(word, StandInServer.last("bar_selectByParams.action").getString("name"));
		waitFor(() -> word.equals(lastContent()));

		// The word is in the search history the box suggests.
		activity.keywordAdapter.getFilter().filter("");
		waitFor(() -> activity.keywordAdapter.getCount() > 0);
		assertEquals(word, activity.keywordAdapter.getItem(0));
	}

	@Test
	public void aSearchWithoutResultOffersToAddTheBar() throws Exception {
		BarIndexActivity activity = start();
		waitFor(() -> activity.locationUpdated && "025".equals(activity.areaCode) && !activity.loading);

		String word = "Nowhere" + System.nanoTime();
		activity.searchEdit.setText(word);
		tickSearchTimer(activity);
		waitFor(() -> activity.downLayout.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.bar_add_hint, "南京市"), activity.noWineText.getText().toString());

		activity.findViewById(R.id.btn_add).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WinebarAddActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("025", next.getStringExtra("bar_areaCode"));
		assertEquals(word, next.getStringExtra("bar_queryName"));
		assertEquals("南京市", next.getStringExtra("bar_city"));
	}

	@Test
	public void anotherCityFromThePickerReloadsBothLists() throws Exception {
		Listings.listBar("Picker Bar " + System.nanoTime(), "025", 32.0640, 118.8000);
		BarIndexActivity activity = start();
		waitFor(() -> activity.locationUpdated && activity.pendingName != null && !activity.loading);

		activity.cityButton.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelAreaActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The areas that have bars, for the picker to offer.
		assertTrue(picker.intent.getStringExtra("inWhere").contains("'025'"));

		Intent chosen = new Intent().putExtra("city", "深圳").putExtra("areaCode", "0755");
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
		waitFor(() -> "0755".equals(lastParam("bar_selectByParams.action", "bar.areaCode"))
				&& "0755".equals(lastParam("activity_selectByParams.action", "areaCode")));
		assertEquals("深圳", activity.cityButton.getText().toString());
	}

	@Test
	public void theBarListPagesOnUntilNothingIsLeft() throws Exception {
		String area = "9" + System.nanoTime() % 100000;
		for (int i = 0; i < 16; i++) {
			Listings.listBar("Row " + i + " " + area, area, 32.06 + i / 1000.0, 118.79);
		}
		BarIndexActivity activity = start();
		waitFor(() -> activity.locationUpdated && !activity.loading);
		activity.cityButton.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("city", "Test").putExtra("areaCode", area));
		waitFor(() -> activity.beanList.size() == 15 && !activity.loading);

		// A full page listed and the list at rest: the footer offers more.
		AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(activity.barList, "mOnScrollListener");
		scrolling.onScrollStateChanged(activity.barList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		View more = activity.barListFooter.findViewById(R.id.txt_view_more);
		more.performClick();
		waitFor(() -> activity.beanList.size() == 16 && !activity.loading);
		assertEquals("2", lastParam("bar_selectByParams.action", "pageBean.pageIndex"));

		// An empty page ends the list: the footer offers to add a bar instead.
		more.performClick();
		waitFor(() -> "3".equals(lastParam("bar_selectByParams.action", "pageBean.pageIndex")) && !activity.loading);
		waitFor(() -> activity.barListFooter.findViewById(R.id.txt_custom).getVisibility() == View.VISIBLE);
		assertEquals(16, activity.beanList.size());
	}

	@Test
	public void theBarsSubTabPagesOnAgainAfterARefresh() throws Exception {
		for (int i = 0; i < 16; i++) {
			Listings.listBar("Paged " + i + " " + System.nanoTime(), "025", 32.061 + i / 1000.0, 118.797);
		}
		BarIndexActivity activity = start();
		waitFor(() -> activity.locationUpdated && "025".equals(activity.areaCode) && !activity.loading);
		activity.poiTab.performClick();
		waitFor(() -> activity.beanList.size() >= 15 && !activity.loading);

		// The list at rest: the footer's "more" asks for page 2.
		AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(activity.barList, "mOnScrollListener");
		scrolling.onScrollStateChanged(activity.barList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		View more = activity.barListFooter.findViewById(R.id.txt_view_more);
		more.performClick();
		waitFor(() -> !activity.loading);
		assertEquals("2", lastParam("bar_selectByParams.action", "pageBean.pageIndex"));

		// A pull to refresh lists page 1 anew: "more" asks for page 2 again.
		activity.barList.refreshListener.onRefresh();
		waitFor(() -> "1".equals(lastParam("bar_selectByParams.action", "latest")) && !activity.loading);
		more.performClick();
		waitFor(() -> !activity.loading);
		assertEquals("2", lastParam("bar_selectByParams.action", "pageBean.pageIndex"));
	}

	@Test
	public void anEventOpensItsDetailAndTakesBackTheFavoriteMark() throws Exception {
		String title = "Salsa " + System.nanoTime();
		Listings.publishEvent(Listings.listBar("Salsa Bar " + System.nanoTime(), "025", 32.0650, 118.8010),
				title, "2099-12-31 23:00:00");
		BarIndexActivity activity = start();
		waitFor(() -> rowOf(activity, title) >= 0);

		ActivityBean event = (ActivityBean) activity.actBeanList.get(rowOf(activity, title));
		activity.actList.performItemClick(null, rowOf(activity, title) + 1, 0);
		ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ActionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(event.id, ((ActivityBean) detail.intent.getSerializableExtra("activity")).id);

		shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("isCollect", 1));
		assertEquals("1", event.isFavorites);
	}

	/** Starts the tab and lets its first resume run. */
	private BarIndexActivity start() {
		controller = Harness.setup(Robolectric.buildActivity(BarIndexActivity.class));
		return controller.get();
	}

	/** The search box's timer runs every second; the search goes out on its eighth run. */
	private static void tickSearchTimer(BarIndexActivity activity) {
		for (int i = 0; i < 8; i++) {
			activity.refreshTask.run();
		}
	}

	private static String lastContent() {
		return lastParam("activity_selectByParams.action", "content");
	}

	private static String lastParam(String action, String name) {
		try {
			JSONObject sent = StandInServer.last(action);
			return sent == null ? null : sent.optString(name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int barRowOf(BarIndexActivity activity, String name) {
		for (int i = 0; i < activity.beanList.size(); i++) {
			if (name.equals(((BarIndexBean) activity.beanList.get(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	private static int rowOf(BarIndexActivity activity, String title) {
		for (int i = 0; i < activity.actBeanList.size(); i++) {
			if (title.equals(((ActivityBean) activity.actBeanList.get(i)).title)) {
				return i;
			}
		}
		return -1;
	}
}
