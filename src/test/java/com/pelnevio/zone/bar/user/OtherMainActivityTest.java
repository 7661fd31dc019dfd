package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.Bubbles;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user's profile, as the lists open it (extra targetId): it shows the user, and follow,
 * block and chat act on that user.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherMainActivityTest {

	private static OtherMainActivity open(Person target) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherMainActivity.class)
				.putExtra("targetId", target.getFamosId());
		OtherMainActivity activity = Harness.setup(Robolectric.buildActivity(OtherMainActivity.class, intent)).get();
		Harness.waitFor(() -> !activity.loadingEnabled);
		return activity;
	}

	private static String text(OtherMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserFollowsBlocksAndOpensTheChat() throws Exception {
		Person them = Harness.register("them");
		// Two bubbles, 10 points: level 1.
		Bubbles.post("first");
		Bubbles.post("second");
		Person me = Harness.register("me");
		OtherMainActivity activity = open(them);
		assertEquals(activity.getString(R.string.zime_username, them.getFamosId()), text(activity, R.id.txt_zimeUser));
		assertEquals(activity.getString(R.string.psn_level, "LV1"), text(activity, R.id.txt_integral));
		assertEquals("0", text(activity, R.id.fans_other_txt));

		activity.findViewById(R.id.img_other_chat).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatContentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(them.getFamosId(), chat.getStringExtra("targetId"));

		activity.findViewById(R.id.img_others_focurs).performClick();
		Harness.waitFor(() -> "1".equals(text(activity, R.id.fans_other_txt)));
		assertEquals(activity.getString(R.string.attention_success), Harness.toast());
		assertEquals(them.getFamosId(), StandInServer.last("attention_doAttention.action").getString("attentionId"));

		activity.findViewById(R.id.img_other_ptblack).performClick();
		Harness.waitFor(() -> "0".equals(text(activity, R.id.fans_other_txt)));
		assertEquals(activity.getString(R.string.str_black_suc), Harness.toast());
		assertEquals("1", UserSession.fetchUserInfo(them.getFamosId(), null).getIsMyBlack());
		// Blocked: no chat.
		activity.findViewById(R.id.img_other_chat).performClick();
		assertEquals(activity.getString(R.string.str_black_chat), Harness.toast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals(me.getFamosId(), UserSession.getUserId());
	}

	@Test
	public void whoBlockedMeCannotBeFollowed() throws Exception {
		Person me = Harness.register("me");
		Person them = Harness.register("them");
		assertEquals("1", new SocialActionHelper(RuntimeEnvironment.getApplication()).blackUser(me.getFamosId(), 1));
		Harness.login(me.getUserName(), Harness.PASSWORD);
		int before = StandInServer.requests("attention_doAttention.action").length();
		OtherMainActivity activity = open(them);
		activity.findViewById(R.id.img_others_focurs).performClick();
		assertEquals(activity.getString(R.string.str_black_chat), Harness.toast());
		assertEquals(before, StandInServer.requests("attention_doAttention.action").length());
	}
}
