package com.pelnevio.zone.bar.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.activity.CancelActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.item.MoreItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An event's page, as a link to it opens it (extra act_id): the event, its bars and comments a page
 * at a time, collect, comment and, for its publisher, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDetailActivityTest {

	private String eventId;

	private static ApiClient client(String... params) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		for (int i = 0; i < params.length; i += 2) {
			client.addParam(params[i], params[i + 1]);
		}
		return client;
	}

	@Before
	public void publishAnEvent() {
		Harness.register("host");
		Harness.holdFix(Harness.at(22.54, 114.06));
		BarIndexBean bar = (BarIndexBean) client("bar.name", "Blue Bar", "bar.areaCode", "0755")
				.fetch("http://app.example/service/standin_publishBar.action", BarIndexBean.class).getBody().getResult();
		eventId = ((ActivityBean) client("barIdList", bar.getId() + ",", "title", "Jazz night", "intro", "Live band",
				"startTime", "2099-01-01 20:00:00", "endTime", "2099-01-01 23:00:00")
				.fetch("http://app.example/bar/publishActivity.action", ActivityBean.class).getBody().getResult()).getId();
	}

	private static ActionDetailActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionDetailActivity.class).putExtra("act_id", id);
		ActionDetailActivity activity = Harness.setup(Robolectric.buildActivity(ActionDetailActivity.class, intent)).get();
		Harness.waitFor(() -> activity.listView != null && activity.listView.bars != null);
		return activity;
	}

	@Test
	public void showsTheEventItsBarsAndTheCommentsAPageAtATime() throws Exception {
		for (int i = 1; i <= 11; i++) {
			assertEquals(0, client("activityId", eventId, "content", "comment " + i)
					.fetch("http://api.example/ipaoba/activity_barReplyAdd.action", ActivityCommentBean.class).getStatus());
		}
		ActionDetailActivity activity = open(eventId);
		assertEquals("Jazz night", ((TextView) activity.listView.findViewById(R.id.tv_action_title)).getText().toString());
		assertEquals("Blue Bar", ((BarIndexBean) activity.listView.bars.get(0)).getName());
		Harness.waitFor(() -> activity.listView.getCommentCount() == 10);

		int more = activity.listView.items.size() - 1;
		assertEquals(MoreItem.class, activity.listView.items.get(more).getClass());
		shadowOf(activity.listView).performItemClick(more + activity.listView.getHeaderViewsCount());
		Harness.waitFor(() -> activity.listView.getCommentCount() == 11);
		assertEquals("2", StandInServer.last("activity_selectBarReplyList.action").getString("pageBean.pageIndex"));
	}

	@Test
	public void aVisitorCollectsAndComments() throws Exception {
		Person visitor = Harness.register("guest");
		ActionDetailActivity activity = open(eventId);
		assertEquals(View.GONE, activity.findViewById(R.id.iv_cancel).getVisibility());

		activity.findViewById(R.id.iv_collect).performClick();
		Harness.waitFor(() -> shadowOf(activity).getResultIntent() != null);
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("isCollect", -1));
		assertEquals(eventId, StandInServer.last("activity_favoritesAdd.action").getString("activityId"));

		activity.findViewById(R.id.iv_comment).performClick();
		Intent write = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActionCommentActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(eventId, write.getStringExtra("actionId"));
		ActivityCommentBean comment = new ActivityCommentBean();
		comment.content = "Great band";
		comment.famosId = visitor.getFamosId();
		int shown = activity.listView.getCommentCount();
		shadowOf(activity).receiveResult(write, Activity.RESULT_OK, new Intent().putExtra("comment", comment));
		assertEquals(shown + 1, activity.listView.getCommentCount());
	}

	@Test
	public void thePublisherCancelsAndTheCancelButtonGoes() throws Exception {
		ActionDetailActivity activity = open(eventId);
		View cancel = activity.findViewById(R.id.iv_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CancelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(eventId, ((ActivityBean) next.getSerializableExtra("act_bean")).getId());
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals(View.GONE, cancel.getVisibility());
	}
}
