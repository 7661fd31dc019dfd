package com.pelnevio.zone.bar.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.weibosyn.Credentials;
import com.pelnevio.zone.weibosyn.SynAuthorizeActivity;
import com.pelnevio.zone.weibosyn.TencentShareHelper;
import com.pelnevio.zone.weibosyn.WebViewActivity;
import com.tencent.weibo.beans.OAuth;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Sharing a new bubble to Tencent weibo: with the account bound (the OAuth steps the authorize
 * screen takes), ticking the box and posting sends the bubble's text there with the bound token.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	/**
	 * Binds a Tencent account: request token, the authorize screen's page, whose link the user taps
	 * and the screen's web view client catches, access token, saved.
	 */
	private static Credentials bindTencent(BubbleWriteActivity activity) throws Exception {
		TencentShareHelper helper = new TencentShareHelper(activity);
		helper.requestAuthorization();
		WebViewActivity screen = Harness.setup(Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(activity).getNextStartedActivity())).get();
		WebView web = (WebView) screen.findViewById(R.id.web);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allowLink(shadowOf(web).getLastLoadedUrl())));
		Intent allowed = shadowOf(screen).getNextStartedActivity();
		assertEquals(SynAuthorizeActivity.class.getName(), allowed.getComponent().getClassName());
		String verifier = allowed.getStringExtra("verfier");
		OAuth oAuth = helper.getOAuth(verifier);
		Credentials credentials = new Credentials(oAuth.getOauth_token(), oAuth.getOauth_token_secret());
		credentials.setPlatform("1");
		helper.saveCredentials(credentials);
		return credentials;
	}

	/** The link that the authorize page at that address offers (an HTML page, as the app's web views show it). */
	private static String allowLink(String page) throws Exception {
		URLConnection connection = new URL(page).openConnection();
		assertTrue(connection.getContentType(), connection.getContentType().startsWith("text/html"));
		String html;
		try (InputStream in = connection.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("<a href=\"([^\"]*)\"").matcher(html);
		assertTrue(html, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** Waits until the weibo service's last request of that action holds the text under key. */
	private static void waitForShare(String action, String key, String text) {
		Harness.waitFor(() -> {
			try {
				return StandInServer.last(action) != null && text.equals(StandInServer.last(action).getString(key));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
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
		waitForShare("add", "content", "dancing till late");
		JSONObject shared = StandInServer.last("add");
		assertEquals(bound.getToken(), shared.getString("oauth_token"));
		assertEquals("true", StandInServer.last("publishBlog.action").getString("qqFlag"));
	}

	@Test
	public void aPostRightAfterBindingSinaFromTheWriteScreenIsSharedThere() throws Exception {
		Harness.register("sinabinder");
		ActivityController<BubbleWriteActivity> screen = Harness.setup(Robolectric.buildActivity(BubbleWriteActivity.class, new Intent()));
		BubbleWriteActivity activity = screen.get();
		// Not bound yet: the tick opens the authorize screen, which sends the user to Sina's page.
		activity.findViewById(R.id.bubble_write_layout_checkBoxSinaBlog).performClick();
		ActivityController<SynAuthorizeActivity> authorize = Harness.setup(
				Robolectric.buildActivity(SynAuthorizeActivity.class, shadowOf(activity).getNextStartedActivity()));
		Harness.waitFor(() -> shadowOf(authorize.get()).peekNextStartedActivity() != null);
		String link = allowLink(shadowOf(authorize.get()).getNextStartedActivity().getStringExtra("url"));
		// The user allows the app: the page's link returns to the authorize screen, which binds and closes.
		authorize.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		screen.pause().resume();

		((GifEditTextView) activity.findViewById(R.id.bubble_write_layout_txtBubble)).setGifText("sina hears it too");
		activity.findViewById(R.id.btn_do).performClick();
		waitForShare("update.json", "status", "sina hears it too");
	}
}
