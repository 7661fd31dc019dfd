package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.DropListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		Harness.device();
		Harness.gpsFix(22.5431, 114.0579);
	}

	@Test
	public void unfollowsABarFromTheMenuAndOpensAnother() throws Exception {
		Person me = Harness.register("drinker");
		String first = followNewBar("Blue Note");
		String second = followNewBar("Red Lion");

		deviceHasAFix();

		FocusbarActivity activity = Harness.setup(Robolectric.buildActivity(FocusbarActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		Harness.waitFor(() -> activity.beanList.size() == 2 && !activity.loading);
		JSONObject asked = StandInServer.last("bar_selectAttentionBar.action");
		assertEquals(me.getUserID(), asked.getString("targetId"));
		assertEquals("22.5431", asked.getString("bar.latitude"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Red Lion", ((TextView) row.findViewById(R.id.barnick_txt)).getText().toString());
		assertEquals("Red Lion Street 1", ((TextView) row.findViewById(R.id.baraddress_txt)).getText().toString());

		activity.onContextItemSelected(Harness.menuItem(0, 1));
		Harness.waitFor(() -> activity.getString(R.string.str_focus_success).equals(Harness.toast()) && activity.beanList.size() == 1);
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
		Harness.register("regular");
		for (int i = 0; i < 12; i++) {
			followNewBar("Bar " + i);
		}
		deviceHasAFix();
		FocusbarActivity activity = Harness.setup(Robolectric.buildActivity(FocusbarActivity.class)).get();
		DropListView list = (DropListView) activity.findViewById(R.id.recomment_main_list);
		Harness.waitFor(() -> activity.beanList.size() == 10 && !activity.loading);
		// "More" in the footer loads the last two.
		activity.footerView.findViewById(R.id.txt_view_more).performClick();
		Harness.waitFor(() -> activity.beanList.size() == 12 && !activity.loading);
		// The list comes to rest, then is pulled down: page 1 is asked for again.
		new FocusbarScrollListener(activity).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int asked = asked();
		list.refreshListener.onRefresh();
		Harness.waitFor(() -> asked() == asked + 1);
		assertEquals("1", StandInServer.last("bar_selectAttentionBar.action").getString("pageBean.pageIndex"));
	}
}
