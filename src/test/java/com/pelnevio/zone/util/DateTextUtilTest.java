package com.pelnevio.zone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks and counts that the forms rest on, and the relative times that lists show. */
@RunWith(RobolectricTestRunner.class)
public class DateTextUtilTest {

	@Test
	public void checksEmailsAndUserNames() {
		assertTrue(DateTextUtil.isEmail("ann.lee@mail.example.com"));
		assertFalse(DateTextUtil.isEmail("ann@localhost"));
		assertFalse(DateTextUtil.isEmail("安@mail.example.com"));
		assertTrue(DateTextUtil.isValidUsername("ann_01"));
		assertFalse(DateTextUtil.isValidUsername("ann01"));
		assertFalse(DateTextUtil.isValidUsername("ann_01安"));
	}

	@Test
	public void countsCjkAsOneAndOtherCharactersAsHalf() {
		assertEquals(2, DateTextUtil.cjkAwareLength("ab中c"));
		assertEquals(0, DateTextUtil.cjkAwareLength("   "));
	}

	@Test
	public void adjustsCountsWithoutGoingBelowZero() {
		assertEquals("8", DateTextUtil.adjustNumber("7", true));
		assertEquals("0", DateTextUtil.adjustNumber("0", false));
		assertEquals("n/a", DateTextUtil.adjustNumber("n/a", true));
	}

	@Test
	public void showsRecentTimesRelatively() {
		Context ctx = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		assertEquals("Just now", DateTextUtil.toRelativeTime(
				DateTextUtil.formatDate(new Date(now + 3600000L)), ctx));
		assertTrue(DateTextUtil.toRelativeTime(
				DateTextUtil.formatDate(new Date(now - 5000L)), ctx).endsWith("seconds ago"));
		assertEquals("2011-03-02 14:31", DateTextUtil.toRelativeTime("2011-03-02 14:31:33", ctx));
	}
}
