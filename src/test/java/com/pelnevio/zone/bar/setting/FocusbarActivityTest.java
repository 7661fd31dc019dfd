package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.DropListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bars the user follows (from my page's followed bars row): unfollow one, open another. */
@RunWith(RobolectricTestRunner.class)
public class FocusbarActivityTest {

	/** Adds a bar and follows it, as the bar screens do. */
	private static String followNewBar(String name) {
		ApiClient add = new ApiClient();
		add.addParam("famosId", UserSession.getUserId());
		add.addParam("bar.name", name);
		add.addParam("bar.address", name + " Street 1");
		ApiResponse added = add.fetch("http://app.service.example/api/bar_addBar.action", BarIndexBean.class);
		String id = ((BarIndexBean) added.getBody().getResult()).getId();
		ApiClient follow = new ApiClient();
		follow.addParam("famosId", UserSession.getUserId());
		follow.addParam("bar.barId", id);
		assertEquals(0, follow.fetch("http://app.service.example/api/bar_followBar.action", (Class) null).getStatus());
		return id;
	}

	/** The device has a fix, so the list is asked for with the position at once. */
	private static void deviceHasAFix() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocationTracker tracker = new LocationTracker(app);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5431);
		fix.setLongitude(114.0579);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		tracker.stop();
	}

	@Test
	public void unfollowsABarFromTheMenuAndOpensAnother() throws Exception {
		Person me = Accounts.register("drinker");
		String first = followNewBar("Blue Note");
		String second = followNewBar("Red Lion");

		deviceHasAFix();

		FocusbarActivity activity = Robolectric.buildActivity(FocusbarActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		Accounts.waitFor(() -> activity.beanList.size() == 2 && !activity.loading);
		JSONObject asked = StandInServer.last("bar_selectAttentionBar.action");
		assertEquals(me.getUserID(), asked.getString("targetId"));
		assertEquals("22.5431", asked.getString("bar.latitude"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Red Lion", ((TextView) row.findViewById(R.id.barnick_txt)).getText().toString());
		assertEquals("Red Lion Street 1", ((TextView) row.findViewById(R.id.baraddress_txt)).getText().toString());

		activity.onContextItemSelected(Menus.item(0, 1));
		Accounts.waitFor(() -> activity.getString(R.string.str_focus_success).equals(Accounts.toast()) && activity.beanList.size() == 1);
		assertEquals(second, StandInServer.last("bar_unFollowBar.action").getString("bar.barId"));

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WinebarIndexActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, ((BarIndexBean) next.getSerializableExtra("bar_bean")).getId());
	}

	private static int asked() {
		try {
			return StandInServer.requests("bar_selectAttentionBar.action").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aPullAfterTheLastPageReloads() throws Exception {
		Accounts.register("regular");
		for (int i = 0; i < 12; i++) {
			followNewBar("Bar " + i);
		}
		deviceHasAFix();
		FocusbarActivity activity = Robolectric.buildActivity(FocusbarActivity.class).setup().get();
		DropListView list = (DropListView) activity.findViewById(R.id.recomment_main_list);
		Accounts.waitFor(() -> activity.beanList.size() == 10 && !activity.loading);
		// "More" in the footer loads the last two.
		activity.footerView.findViewById(R.id.txt_view_more).performClick();
		Accounts.waitFor(() -> activity.beanList.size() == 12 && !activity.loading);
		// The list comes to rest, then is pulled down: page 1 is asked for again.
		new FocusbarScrollListener(activity).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int asked = asked();
		list.refreshListener.onRefresh();
		Accounts.waitFor(() -> asked() == asked + 1);
		assertEquals("1", StandInServer.last("bar_selectAttentionBar.action").getString("pageBean.pageIndex"));
	}
}
