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

/** The people the user follows (from my page's followed row): unfollow one, open another. */
@RunWith(RobolectricTestRunner.class)
public class FocuspersonActivityTest {

	@Test
	public void unfollowsFromTheMenuAndOpensAProfile() throws Exception {
		Person first = Harness.register("singer");
		Person second = Harness.register("dancer");
		Person me = Harness.register("me");
		SocialActionHelper social = new SocialActionHelper(RuntimeEnvironment.getApplication());
		assertEquals("1", social.attentionUser(first.getUserID(), 1));
		assertEquals("1", social.attentionUser(second.getUserID(), 1));

		FocuspersonActivity activity = Harness.setup(Robolectric.buildActivity(FocuspersonActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		Harness.waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(second.getNick(), ((TextView) row.findViewById(R.id.nick_txt)).getText().toString());

		activity.onContextItemSelected(Harness.menuItem(0, 1));
		Harness.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(me.getUserID(), StandInServer.last("attention_cancelAttention.action").getString("famosId"));
		assertEquals(second.getUserID(), StandInServer.last("attention_cancelAttention.action").getString("attentionId"));

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OtherMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getUserID(), next.getStringExtra("targetId"));
	}
}
