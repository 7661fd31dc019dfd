package com.pelnevio.zone.bar.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.db.DbOperate;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bar tab's local cache (t_b_bar): what a server reply stores and what a search finds. */
@RunWith(RobolectricTestRunner.class)
public class BarDbOperateTest {

	private DbOperate db;
	private BarDbOperate bars;

	@Before
	public void setUp() {
		db = new DbOperate(RuntimeEnvironment.getApplication());
		bars = new BarDbOperate();
	}

	@Test
	public void oneBarOfAReplyIsStoredAndFoundByNameInItsAreaOnly() {
		bars.saveBarsFromJson(db, "{\"status\":0,\"msg\":\"ok\",\"body\":{\"result\":{\"id\":\"7\",\"name\":\"Moon Bar\","
				+ "\"address\":\"1 Lake Road\",\"areaCode\":\"025\",\"logourl\":\"http://files.example/files/7.png\"}}}");

		ArrayList found = bars.searchBars(db, "moon", "025");
		assertEquals(1, found.size());
		BarIndexBean bar = (BarIndexBean) found.get(0);
		assertEquals("7", bar.getId());
		assertEquals("Moon Bar", bar.getName());
		assertEquals("1 Lake Road", bar.getAddress());
		assertEquals("http://files.example/files/7.png", bar.getLogourl());
		assertEquals(0, bars.searchBars(db, "moon", "0755").size());
		assertFalse(BarDbOperate.isAreaEmpty("025"));
		assertTrue(BarDbOperate.isAreaEmpty("0755"));
	}

	@Test
	public void aBarIsStoredOnceWhateverBringsItAgain() {
		String reply = "{\"status\":0,\"msg\":\"ok\",\"body\":{\"total\":\"2\",\"resultList\":["
				+ "{\"id\":\"1\",\"name\":\"Sun Bar\",\"address\":\"a\",\"areaCode\":\"0755\",\"logourl\":\"\"},"
				+ "{\"id\":\"2\",\"name\":\"Star Bar\",\"address\":\"b\",\"areaCode\":\"0755\",\"logourl\":\"\"}]}}";
		bars.saveBarsFromJson(db, reply);
		bars.saveBarsFromJson(db, reply);
		BarIndexBean again = new BarIndexBean();
		again.setId("2");
		again.setName("Star Bar");
		again.setAreaCode("0755");
		BarIndexBean third = new BarIndexBean();
		third.setId("3");
		third.setName("Sky Bar");
		third.setAreaCode("0755");
		ArrayList loaded = new ArrayList();
		loaded.add(again);
		loaded.add(third);
		bars.saveBarList(db, loaded);

		ArrayList found = bars.searchBars(db, "bar", "0755");
		assertEquals(3, found.size());
		// The highest id first.
		assertEquals("3", ((BarIndexBean) found.get(0)).getId());
		assertEquals("Star Bar", ((BarIndexBean) found.get(1)).getName());
	}
}
