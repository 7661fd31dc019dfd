package com.pelnevio.zone.bar.findPeople;

import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The find people tab (tab B of BarMainActivity), built as the tab host starts it: no extras. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleMainActivityTest {

	private ActivityController<FindPeopleMainActivity> controller;
	private String other;
	private String me;

	@Before
	public void setUp() throws Exception {
		other = Harness.register("amy").getUserID();
		// Amy looked for people from here too, as this tab asks: the server knows where she is.
		ApiClient looking = new ApiClient();
		looking.addParam(StorageUtils.FAMOS_ID_KEY, other);
		looking.addParam("latitude", "22.5431");
		looking.addParam("longitude", "114.0579");
		looking.addParam("pageBean.pageIndex", "1");
		looking.addParam("pageBean.pageSize", "24");
		looking.fetch("https://app.example/service/fp_selectPersionByParams.action", FindPeople.class);
		me = Harness.register("bob").getUserID();
		Harness.trackAt(22.5431, 114.0579);
		controller = Harness.setup(Robolectric.buildActivity(FindPeopleMainActivity.class));
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void listsPeopleNearbyAndOpensAnothersPage() throws Exception {
		FindPeopleMainActivity activity = controller.get();
		waitFor(() -> rowOf(activity, other) >= 0 && rowOf(activity, me) >= 0);
		JSONObject sent = StandInServer.last("fp_selectPersionByParams.action");
		assertEquals("22.5431", sent.getString("latitude"));
		assertEquals("24", sent.getString("pageBean.pageSize"));

		GridView grid = (GridView) activity.findViewById(R.id.grid);
		grid.performItemClick(null, rowOf(activity, other), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(other, next.getStringExtra("targetId"));
		// One's own picture opens nothing.
		grid.performItemClick(null, rowOf(activity, me), 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theFilterAsksForWomenOnly() throws Exception {
		FindPeopleMainActivity activity = controller.get();
		waitFor(() -> rowOf(activity, other) >= 0 && !activity.loading);

		activity.findViewById(R.id.btn_find).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		waitFor(() -> "0".equals(param("sex")) && !activity.loading && rowOf(activity, other) < 0);
		for (Object person : activity.beanList) {
			assertEquals("0", ((FindPeople) person).getSex());
		}
	}

	@Test
	public void theAdvancedSearchFindsOnePersonByName() throws Exception {
		FindPeopleMainActivity activity = controller.get();
		waitFor(() -> rowOf(activity, other) >= 0 && !activity.loading);
		String nick = ((FindPeople) activity.beanList.get(rowOf(activity, other))).getNick();

		activity.findViewById(R.id.btn_find).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FindPeopleSearchActivity.class.getName(), opened.intent.getComponent().getClassName());

		FindPeopleSearchActivity search = Harness.setup(Robolectric.buildActivity(FindPeopleSearchActivity.class, opened.intent)
				).get();
		search.searchEdit.setText(" " + nick + " ");
		search.findViewById(R.id.txt_age).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		search.findViewById(R.id.txt_sex).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		search.findViewById(R.id.btn_sure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent filters = shadowOf(search).getResultIntent();
		assertEquals(nick, filters.getStringExtra("userName"));

		shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, filters);
		waitFor(() -> nick.equals(param("userName")) && !activity.loading && activity.beanList.size() == 1);
		assertEquals(other, ((FindPeople) activity.beanList.get(0)).getFamosId());
		assertEquals("-1", param("sex"));
		assertEquals("-1", param("age"));
		assertEquals("-1", param("isOnline"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.anim_view).getVisibility());
	}

	private static String param(String name) {
		try {
			JSONObject sent = StandInServer.last("fp_selectPersionByParams.action");
			return sent == null ? null : sent.optString(name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int rowOf(FindPeopleMainActivity activity, String famosId) {
		for (int i = 0; i < activity.beanList.size(); i++) {
			if (famosId.equals(((FindPeople) activity.beanList.get(i)).getFamosId())) {
				return i;
			}
		}
		return -1;
	}
}
