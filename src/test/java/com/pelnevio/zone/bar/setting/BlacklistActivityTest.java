package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blacklist (from the settings' blacklist row): the blocked users, one taken off, one opened. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

	@Test
	public void listsTheBlockedAndUnblocksOne() throws Exception {
		Person first = Harness.register("bad");
		Person second = Harness.register("worse");
		Person me = Harness.register("me");
		SocialActionHelper social = new SocialActionHelper(RuntimeEnvironment.getApplication());
		assertEquals("1", social.blackUser(first.getUserID(), 1));
		assertEquals("1", social.blackUser(second.getUserID(), 1));

		BlacklistActivity activity = Harness.setup(Robolectric.buildActivity(BlacklistActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		Harness.waitFor(() -> list.getAdapter().getCount() == 3);
		// The latest blocked first, below the pull head.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(second.getNick(), ((TextView) row.findViewById(R.id.nick_txt)).getText().toString());

		// Its "out" button (whose id is now the row's index) takes it off the blacklist.
		row.findViewById(0).performClick();
		Harness.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(activity.getString(R.string.operate_success), Harness.toast());
		assertEquals(second.getUserID(), StandInServer.last("userblack_cancelUserBlack.action").getString("blackId"));
		assertEquals(me.getUserID(), StandInServer.last("userblack_cancelUserBlack.action").getString("famosId"));

		// A tap on the row left opens that user's profile.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getUserID(), next.getStringExtra("targetId"));
	}
}
