package com.pelnevio.zone.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevio.zone.bar.bubble.BubbleIndexActivity;
import com.pelnevio.zone.bar.bubble.BubbleWriteActivity;
import com.pelnevio.zone.bar.bubble.Bubbles;
import com.pelnevio.zone.bar.meeting.MeetingPublicListActivity;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.message.PushMessageActivity;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bubble tab (tab D of the main screen): the public bubbles, the public meet-ups and the
 * system messages inside it, and the unread system messages on its button and on the main tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.RealActivityGroup.class,
		TabShadows.RealTabActivity.class, TabShadows.ChildActivities.class})
public class SwitchActivityTest {

	/** The page the tab shows, checked to sit in its content area. */
	private static Activity page(SwitchActivity tab) {
		Activity page = tab.getLocalActivityManager().getCurrentActivity();
		ViewGroup content = (ViewGroup) tab.findViewById(R.id.switch_content);
		assertEquals(1, content.getChildCount());
		assertSame(page.getWindow().getDecorView(), content.getChildAt(0));
		assertSame(tab, page.getParent());
		return page;
	}

	@Test
	public void switchesItsPagesAndShowsTheUnreadSystemMessages() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Harness.register("switcher");
		BarMainActivity main = Harness.setup(Robolectric.buildActivity(BarMainActivity.class)).get();
		// Two system messages came in over the push connection.
		MessageSendandListen.sysMNum = 2;
		BarMainActivity.tabHost.setCurrentTab(3);
		SwitchActivity tab = (SwitchActivity) main.getLocalActivityManager().getCurrentActivity();
		Harness.idle();
		assertEquals(BubbleIndexActivity.class, page(tab).getClass());
		TextView unread = (TextView) tab.findViewById(R.id.switch_mentioned_num);
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("2", unread.getText().toString());
		View tabBadge = BarMainActivity.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.iv_number);
		assertEquals(View.VISIBLE, tabBadge.getVisibility());

		tab.findViewById(R.id.switch_meeting).performClick();
		assertEquals(MeetingPublicListActivity.class, page(tab).getClass());
		Harness.idle();

		// Reading the system messages clears both badges.
		tab.findViewById(R.id.switch_mentioned).performClick();
		Harness.idle();
		assertEquals(PushMessageActivity.class, page(tab).getClass());
		assertEquals(View.GONE, unread.getVisibility());
		assertEquals(View.GONE, tabBadge.getVisibility());
	}

	@Test
	public void itsWriteButtonPostsABubbleWithAPictureThatTopsTheFeed() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Harness.register("poster");
		ActivityController<BarMainActivity> main = Harness.setup(Robolectric.buildActivity(BarMainActivity.class));
		BarMainActivity.tabHost.setCurrentTab(3);
		SwitchActivity tab = (SwitchActivity) main.get().getLocalActivityManager().getCurrentActivity();
		Harness.idle();
		Harness.holdFix(Harness.at(39.9, 116.4));

		tab.findViewById(R.id.switch_write).performClick();
		ShadowActivity.IntentForResult opened = Shadows.shadowOf((Activity) tab).getNextStartedActivityForResult();
		assertEquals(BubbleWriteActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(123, opened.requestCode);
		// The write screen covers the tabs while the bubble is written and sent.
		main.pause();
		BubbleWriteActivity write = Harness.setup(Robolectric.buildActivity(BubbleWriteActivity.class, opened.intent)).get();
		((GifEditTextView) write.findViewById(R.id.bubble_write_layout_txtBubble)).setGifText("the first bubble here");
		Bubbles.pickPicture(write);
		write.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> write.isFinishing());
		Shadows.shadowOf((Activity) tab).receiveResult(opened.intent, Shadows.shadowOf(write).getResultCode(), null);
		main.resume();
		Harness.idle();
		Harness.holdFix(null);
		BubbleBean top = (BubbleBean) ((BubbleIndexActivity) page(tab)).beanList.get(0);
		assertEquals("the first bubble here", top.getContent());
		assertTrue(top.getImgUrl(), top.getImgUrl().startsWith("http://"));
	}
}
