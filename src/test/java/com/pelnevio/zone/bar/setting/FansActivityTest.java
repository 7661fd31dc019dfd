package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.FansBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fans list: the signed-in user's own (from my page's fans row), with its long-press menu, and
 * another user's (from that user's profile).
 */
@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

	private Person me;
	private Person old;
	private Person latest;

	private static SocialActionHelper social() {
		return new SocialActionHelper(RuntimeEnvironment.getApplication());
	}

	@Before
	public void fans() {
		me = Harness.register("idol");
		old = Harness.register("old");
		assertEquals("1", social().attentionUser(me.getUserID(), 1));
		latest = Harness.register("new");
		assertEquals("1", social().attentionUser(me.getUserID(), 1));
		Harness.login(me);
		// The user follows the older fan back.
		assertEquals("1", social().attentionUser(old.getUserID(), 1));
	}

	private static FansActivity open(Intent intent) {
		FansActivity activity = Harness.setup(Robolectric.buildActivity(FansActivity.class, intent)).get();
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		Harness.waitFor(() -> activity.beanList.size() == 2 && !activity.running);
		return activity;
	}

	@Test
	public void followsAFanBackFromTheMenu() throws Exception {
		FansActivity activity = open(new Intent());
		ListView list = (ListView) activity.findViewById(R.id.recomment_main_list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(latest.getNick(), ((TextView) row.findViewById(R.id.nick_txt)).getText().toString());

		// Row 1 is the latest fan, whom the user does not follow yet: the menu offers to follow.
		List<String> titles = new ArrayList<String>();
		activity.onCreateContextMenu(Harness.contextMenu(titles), list, Harness.row(1));
		assertEquals(activity.getString(R.string.winebar_attention), titles.get(0));
		activity.onContextItemSelected(Harness.menuItem(0, 1));
		Harness.waitFor(() -> activity.getString(R.string.attention_success).equals(Harness.toast()));
		assertEquals(latest.getUserID(), StandInServer.last("attention_doAttention.action").getString("attentionId"));
		assertEquals("1", ((FansBean) activity.beanList.get(0)).getIsFans());

		// Row 2, the last one, is the fan followed back: its menu offers to unfollow, or to write.
		titles.clear();
		activity.onCreateContextMenu(Harness.contextMenu(titles), list, Harness.row(2));
		assertEquals(activity.getResources().getStringArray(R.array.focus_opt)[0], titles.get(0));
		activity.onContextItemSelected(Harness.menuItem(1, 2));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatContentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(old.getUserID(), chat.getStringExtra("targetId"));
		assertEquals(old.getNick(), chat.getStringExtra("nick"));
	}

	@Test
	public void anotherUsersFansAndBackGivesOk() throws Exception {
		Person other = Harness.register("other");
		FansActivity activity = open(new Intent().putExtra("targetId", me.getUserID()).putExtra("from", "other"));
		assertEquals(other.getUserID(), StandInServer.last("attention_fansList.action").optString("famosId"));
		activity.findViewById(R.id.btitle_view_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(-1, shadowOf(activity).getResultCode());
	}
}
