package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.MentionBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.view.DropListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking whom to mention (from the write or comment screen): the people the user follows, found
 * by the search box; a tap hands the person's id back.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleMentionActivityTest {

	@Test
	public void listsThePeopleFollowedAndHandsBackThePickedOne() throws Exception {
		Person anna = Harness.register("anna");
		Person zed = Harness.register("zed");
		Harness.register("picker");
		Bubbles.follow(anna.getUserID(), zed.getUserID());

		BubbleMentionActivity activity = Harness.setup(Robolectric.buildActivity(BubbleMentionActivity.class)).get();
		Harness.waitFor(() -> activity.beanList.size() == 2);
		// The latest followed first.
		assertEquals(zed.getUserID(), ((MentionBean) activity.beanList.get(0)).getFamosId());

		// Touching the search box starts its reload timer, which sends what is typed.
		EditText search = (EditText) activity.findViewById(R.id.txt_searchUser);
		search.setText("anna");
		long now = SystemClock.uptimeMillis();
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		try {
			Harness.waitFor(() -> activity.beanList.size() == 1);
		} finally {
			activity.timer.cancel();
		}
		assertEquals("anna", StandInServer.last("attention_attentionList.action").getString("nameOrNick"));
		assertEquals(anna.getUserID(), ((MentionBean) activity.beanList.get(0)).getFamosId());

		DropListView list = (DropListView) activity.findViewById(R.id.listview_showUser);
		list.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(anna.getUserID(), shadowOf(activity).getResultIntent().getStringExtra("bubble_mention_user"));
	}
}
