package com.pelnevio.zone.bar;

import com.pelnevio.zone.net.Harness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelnevio.zone.util.PrefFlagStore;
import com.pelnevio.zone.view.BarGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial after the profile guide: a tap shows the next page, a tap on the last one opens the
 * main tabs; once seen, the guide's end opens the main tabs itself.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@Test
	public void tapsThroughThePagesThenOpensTheMainTabsForGood() {
		TutorialActivity tutorial = Harness.setup(Robolectric.buildActivity(TutorialActivity.class)).get();
		BarGallery pages = (BarGallery) tutorial.findViewById(R.id.gallery);
		int last = pages.getCount() - 1;
		assertTrue(last > 0);
		for (int page = 0; page < last; page++) {
			pages.performItemClick(null, page, page);
			assertEquals(page + 1, pages.getSelectedItemPosition());
			assertNull(shadowOf(tutorial).getNextStartedActivity());
		}
		pages.performItemClick(null, last, last);
		assertEquals(BarMainActivity.class.getName(),
				shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
		assertTrue(new PrefFlagStore(tutorial).getFlag("is_show_tutorial"));

		// The next profile guide ends in the main tabs.
		InfoGuideOneActivity guide = Harness.setup(Robolectric.buildActivity(InfoGuideOneActivity.class)).get();
		guide.findViewById(R.id.btn_go).performClick();
		Intent stepTwo = shadowOf(guide).getNextStartedActivityForResult().intent;
		shadowOf(guide).receiveResult(stepTwo, Activity.RESULT_OK, null);
		assertEquals(BarMainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
