package com.pelnevio.zone.net;

import static org.junit.Assert.assertEquals;

import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.FansBean;
import com.pelnevio.zone.datamodel.Person;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page cursors the list loaders send, against the stand-in server's paging. */
@RunWith(RobolectricTestRunner.class)
public class PagedListApiTest {

	private static String follow(String id) {
		return new SocialActionHelper(RuntimeEnvironment.getApplication()).attentionUser(id, 1);
	}

	@Test
	public void fansPageTwoFollowsPageOneWhateverListWasSeenBefore() {
		Person star = Harness.register("star");
		List<Person> fans = new ArrayList<Person>();
		for (int i = 0; i < 12; i++) {
			fans.add(Harness.register("fan"));
			assertEquals("1", follow(star.getUserID()));
		}
		Harness.login(star);
		// The star follows one fan back and looks at the people it follows first.
		assertEquals("1", follow(fans.get(4).getUserID()));
		PagedListApi.resetItems();
		assertEquals(1, PagedListApi.loadFocusList(star.getUserID(), 1, 10).size());

		// Then the fans list, as FansActivity loads it: 10 a page, the latest fan first.
		PagedListApi.resetPaging();
		List<String> seen = new ArrayList<String>();
		for (Object fan : new ArrayList(PagedListApi.loadFans(star.getUserID(), 10, 1))) {
			seen.add(((FansBean) fan).getFamosId());
		}
		ArrayList page2 = PagedListApi.loadFans(star.getUserID(), 10, 2);
		assertEquals(2, page2.size());
		for (Object fan : page2) {
			seen.add(((FansBean) fan).getFamosId());
		}
		for (int i = 0; i < 12; i++) {
			assertEquals(fans.get(11 - i).getUserID(), seen.get(i));
		}
		// The fan the star follows back is marked so.
		assertEquals("1", ((FansBean) new ArrayList(PagedListApi.loadFans(star.getUserID(), 10, 1)).get(7)).getIsFans());
	}
}
