package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The area picker (from the profile editor, the people search, the meet-up bar search and the bars
 * tab): provinces from the local province table open to their cities; a city is the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SelAreaActivityTest {

	private static int group(SelAreaActivity activity, String name) {
		int i = activity.areaNames.indexOf(name);
		assertTrue(name + " is listed", i >= 0);
		return i;
	}

	private static String child(ExpandableListAdapter adapter, int group, int child) {
		android.database.Cursor cursor = (android.database.Cursor) adapter.getChild(group, child);
		return cursor.getString(cursor.getColumnIndex("areaName"));
	}

	private static int childIndex(ExpandableListAdapter adapter, int group, String name) {
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			if (name.equals(child(adapter, group, i))) {
				return i;
			}
		}
		throw new AssertionError(name + " is not a city of group " + group);
	}

	@Test
	public void aCityIsReturnedWithItsProvinceAndCode() {
		SelAreaActivity activity = Harness.setup(Robolectric.buildActivity(SelAreaActivity.class, new Intent())).get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_area);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(activity.areaNames.size(), adapter.getGroupCount());

		int zhejiang = group(activity, "浙江");
		list.expandGroup(zhejiang);
		int hangzhou = childIndex(adapter, zhejiang, "杭州");
		list.setSelectedChild(zhejiang, hangzhou, true);
		assertTrue(list.performItemClick(null, list.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(zhejiang, hangzhou)), 0));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("浙江 杭州", result.getStringExtra("area"));
		assertEquals("0571", result.getStringExtra("areaCode"));
		assertEquals("杭州", result.getStringExtra("city"));
	}

	@Test
	public void onlyTheAreasOfTheGivenCodesAreOffered() {
		Intent intent = new Intent().putExtra("inWhere", "'0571','024'");
		SelAreaActivity activity = Harness.setup(Robolectric.buildActivity(SelAreaActivity.class, intent)).get();
		assertEquals(2, activity.areaNames.size());
		ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.elv_area))
				.getExpandableListAdapter();
		int liaoning = group(activity, "辽宁");
		assertEquals(1, adapter.getChildrenCount(liaoning));
		assertEquals("沈阳", child(adapter, liaoning, 0));
	}

	@Test
	public void backClosesWithoutAResult() {
		SelAreaActivity activity = Harness.setup(Robolectric.buildActivity(SelAreaActivity.class, new Intent())).get();
		activity.findViewById(R.id.btitle_view_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
