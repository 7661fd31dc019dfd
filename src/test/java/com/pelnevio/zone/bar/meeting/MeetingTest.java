package com.pelnevio.zone.bar.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BeanListObservable;
import com.pelnevio.zone.datamodel.MeetingResponsListBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Meet-ups: writing one (the public list's write button) puts it at the top of the public list;
 * its page (a row of the list, extra meeting_public_list) takes replies and deletes one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	private Person me;

	@Before
	public void signIn() {
		me = Harness.register("meet");
		Harness.holdFix(Harness.at(22.54, 114.06));
	}

	private MeetingViewListBean write(String content) {
		// The public list hands its rows to the shared holder when it opens.
		ArrayList shown = new ArrayList();
		BeanListObservable.getInstance().setList(shown);
		return write(shown, content);
	}

	/** Writes a meet-up while the public list shows these rows; gives the row put at their top. */
	private MeetingViewListBean write(ArrayList shown, String content) {
		MeetingWriteActivity activity = Harness.setup(Robolectric.buildActivity(MeetingWriteActivity.class)).get();
		activity.gifEditor.setText(content);
		((EditText) activity.findViewById(R.id.meeting_originate_dating_time)).setText("Tonight");
		((EditText) activity.findViewById(R.id.meeting_originate_dating_address)).setText("Blue Bar");
		activity.findViewById(R.id.meeting_originate_layout_btnMeeting).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		return (MeetingViewListBean) shown.get(0);
	}

	@Test
	public void aWrittenMeetingIsPostedAndListedFirst() throws Exception {
		MeetingViewListBean shown = write("Beer after work?");
		JSONObject sent = StandInServer.last("dating_sponsorDating.action");
		assertEquals("Beer after work?", sent.getString("dating.content"));
		assertEquals("Tonight", sent.getString("dating.datingTime"));
		assertEquals("Blue Bar", sent.getString("dating.datingAddress"));
		assertEquals("22.54", sent.getString("dating.latitude"));
		assertEquals("Beer after work?", shown.getContent());
		// The place it was written from, as sent.
		assertTrue(sent.getString("dating.publishAddress").length() > 0);
		assertEquals(sent.getString("dating.publishAddress"), shown.getPublishAddress());
		assertEquals(me.getFamosId(), shown.getFamosId());
		assertTrue(BeanListObservable.getInstance().hasChanged());
	}

	@Test
	public void aMeetingWrittenAfterViewingResponsesIsListedFirst() throws Exception {
		MeetingViewListBean seen = write("Darts on Monday");
		BeanListObservable holder = BeanListObservable.getInstance();
		ArrayList shown = holder.getList();
		int observers = holder.countObservers();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MeetingTitleListActivity.class)
				.putExtra("meeting_public_list", seen);
		Harness.setup(Robolectric.buildActivity(MeetingTitleListActivity.class, open)).pause().stop().destroy();
		assertEquals(observers, holder.countObservers());
		assertEquals("Quiz on Tuesday", write(shown, "Quiz on Tuesday").getContent());
	}

	@Test
	public void repliesAreSentShownAndDeleted() throws Exception {
		MeetingViewListBean meeting = write("Dinner on Friday");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MeetingTitleListActivity.class)
				.putExtra("meeting_public_list", meeting);
		MeetingTitleListActivity activity = Harness.setup(Robolectric.buildActivity(MeetingTitleListActivity.class, open)).get();
		TextView count = (TextView) activity.responseCountView;
		assertEquals(activity.getString(R.string.response, 0), count.getText().toString());

		activity.inputView.setText("Count me in");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		Harness.waitFor(() -> activity.getString(R.string.response, 1).equals(count.getText().toString()));
		assertEquals("Count me in", StandInServer.last("dating_addDatingResponse.action").getString("dr.content"));
		MeetingResponsListBean reply = (MeetingResponsListBean) activity.beanList.get(0);
		assertEquals("Count me in", reply.getContent());
		assertEquals(0, reply.getIsSuccess());

		// A tap on one's own reply offers to delete it.
		ListView list = (ListView) activity.findViewById(R.id.meeting_list_title_listview);
		shadowOf(list).performItemClick(1);
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		Harness.waitFor(() -> activity.beanList.isEmpty());
		JSONObject deleted = StandInServer.last("dating_datingResponseDel.action");
		assertEquals(reply.getId(), deleted.getString("dr.id"));
		assertEquals(meeting.getId(), deleted.getString("dr.datingId"));
	}
}
