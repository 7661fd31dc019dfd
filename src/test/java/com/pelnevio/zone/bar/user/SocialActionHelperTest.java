package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Following and blocking as the profile, chat and fans screens ask for them: "1" on success, "-1"
 * with the server's reason, and the profile then tells the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialActionHelperTest {

	@Test
	public void followUnfollowAndBlock() {
		Person them = Harness.register("them");
		Person me = Harness.register("me");
		SocialActionHelper helper = new SocialActionHelper(RuntimeEnvironment.getApplication());

		assertEquals("1", helper.attentionUser(them.getFamosId(), 1));
		Person seen = UserSession.fetchUserInfo(them.getFamosId(), null);
		assertEquals("1", seen.getIsFans());
		assertEquals(1, seen.getFans().intValue());

		// Blocking someone stops following them.
		assertEquals("1", helper.blackUser(them.getFamosId(), 1));
		seen = UserSession.fetchUserInfo(them.getFamosId(), null);
		assertEquals("1", seen.getIsMyBlack());
		assertEquals("0", seen.getIsFans());
		assertEquals("-1", helper.attentionUser(them.getFamosId(), 0));
		assertEquals("You don't follow this user", helper.getMessage());

		assertEquals("1", helper.blackUser(them.getFamosId(), 0));
		assertEquals("0", UserSession.fetchUserInfo(them.getFamosId(), null).getIsMyBlack());

		// Whom I block can't follow me.
		assertEquals("1", helper.blackUser(them.getFamosId(), 1));
		Harness.login(them.getUserName(), Harness.PASSWORD);
		assertEquals("-1", helper.attentionUser(me.getFamosId(), 1));
		assertEquals("This user has blocked you", helper.getMessage());
	}
}
