package com.pelnevio.zone.bar.index;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelnevio.zone.db.KeywordDao;
import com.pelnevio.zone.net.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search box's suggestions: the words searched before, the server's hot word first. */
@RunWith(RobolectricTestRunner.class)
public class KeywordAdapterTest {

	private KeywordDao history;

	@Before
	public void setUp() {
		history = new KeywordDao(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void tearDown() {
		history.close();
	}

	@Test
	public void suggestsTheHotWordThenTheLatestSearches() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String word : new String[] {"beer", "wine", "beer", "jazz"}) {
			KeywordDao.saveKeyword(word);
			Thread.sleep(2);
		}
		KeywordAdapter adapter = new KeywordAdapter(context, history, null);
		// As the bar tab does with the server's hot word (message 9602).
		adapter.addKeyword("salsa");

		// Whatever is typed, the whole history is offered.
		adapter.getFilter().filter("w");
		Harness.waitFor(() -> adapter.getCount() >= 4);
		assertEquals(4, adapter.getCount());
		assertEquals("salsa", adapter.getItem(0));
		assertEquals("jazz", adapter.getItem(1));
		assertEquals("beer", adapter.getItem(2));
		assertEquals("wine", adapter.getItem(3));
	}
}
