package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.weibosyn.Credentials;
import com.pelnevio.zone.weibosyn.TencentShareHelper;
import com.tencent.weibo.beans.OAuth;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a new bubble to Tencent weibo: with the account bound (the OAuth steps the authorize
 * screen takes), ticking the box and posting sends the bubble's text there with the bound token.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	/** Binds a Tencent account: request token, the user allows it on the page, access token, saved. */
	private static Credentials bindTencent(BubbleWriteActivity activity) throws Exception {
		TencentShareHelper helper = new TencentShareHelper(activity);
		helper.requestAuthorization();
		String requestToken = shadowOf(activity).getNextStartedActivity().getStringExtra("accessToken");
		String page;
		try (InputStream in = new URL("http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + requestToken).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String verifier = Uri.parse(page.substring(page.lastIndexOf(' ') + 1)).getQueryParameter("oauth_verifier");
		OAuth oAuth = helper.getOAuth(verifier);
		Credentials credentials = new Credentials(oAuth.getOauth_token(), oAuth.getOauth_token_secret());
		credentials.setPlatform("1");
		helper.saveCredentials(credentials);
		return credentials;
	}

	@Test
	public void aPostWithTheTencentBoxTickedIsSharedThere() throws Exception {
		Harness.register("sharer");
		BubbleWriteActivity activity = Harness.setup(Robolectric.buildActivity(BubbleWriteActivity.class, new Intent())).get();
		Credentials bound = bindTencent(activity);

		activity.findViewById(R.id.bubble_write_layout_checkBoxTencentBlog).performClick();
		assertEquals(true, ((CheckBox) activity.findViewById(R.id.bubble_write_layout_checkBoxTencentBlog)).isChecked());
		// Bound already: no authorize screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		GifEditTextView box = (GifEditTextView) activity.findViewById(R.id.bubble_write_layout_txtBubble);
		box.setGifText("dancing till late");
		activity.findViewById(R.id.btn_do).performClick();
		Harness.waitFor(() -> {
			try {
				return StandInServer.last("add") != null
						&& "dancing till late".equals(StandInServer.last("add").getString("content"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JSONObject shared = StandInServer.last("add");
		assertEquals(bound.getToken(), shared.getString("oauth_token"));
		assertEquals("true", StandInServer.last("publishBlog.action").getString("qqFlag"));
	}
}
