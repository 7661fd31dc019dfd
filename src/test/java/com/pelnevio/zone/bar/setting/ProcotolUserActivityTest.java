package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user agreement (from the register screen) shows the bundled page; its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ProcotolUserActivityTest {

	@Test
	public void showsTheBundledAgreementAndBackCloses() {
		ProcotolUserActivity activity = Harness.setup(Robolectric.buildActivity(ProcotolUserActivity.class)).get();
		assertEquals(activity.getString(R.string.user_procotol),
				((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());
		WebView page = (WebView) activity.findViewById(R.id.about_webview);
		assertEquals("file:///android_asset/procotol_user.html", shadowOf(page).getLastLoadedUrl());
		activity.findViewById(R.id.btitle_view_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
