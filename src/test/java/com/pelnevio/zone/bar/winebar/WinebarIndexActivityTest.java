package com.pelnevio.zone.bar.winebar;

import static com.pelnevio.zone.net.Harness.toast;
import static com.pelnevio.zone.net.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.Listings;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BarDataSource;
import com.pelnevio.zone.bar.video.VideoRecordActivity;
import com.pelnevio.zone.datamodel.BarFriendListBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A bar's home page: the bar list (and the followed bars, the activity screens) open it with the
 * bar's bean as "bar_bean".
 */
@RunWith(RobolectricTestRunner.class)
public class WinebarIndexActivityTest {

	private Person regular;
	private BarIndexBean bar;
	private ArrayList shownBars;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		regular = Harness.register("regular");
		bar = Listings.addBar("Blue Moon Tavern");
		ApiClient follow = new ApiClient();
		follow.addParam("famosId", regular.getUserID());
		follow.addParam("bar.barId", bar.getId());
		assertEquals(0, follow.fetch("http://app.winebar-api.example/ipaoba/bar_followBar.action", null).getStatus());
		Harness.register("visitor");
		// The bean as the bar list shows it to the visitor.
		ApiClient detail = new ApiClient();
		detail.addParam("famosId", UserSession.getUserId());
		detail.addParam("barAmply.barId", bar.getId());
		bar = (BarIndexBean) detail.fetch("http://app.service.example/api/bar_getBarAmplyDetail.action", BarIndexBean.class)
				.getBody().getResult();
		// The bar list holds the bar, as the bars tab left it.
		shownBars = new ArrayList();
		shownBars.add(bar);
		BarDataSource.getInstance().setBeans(shownBars);
		BarDataSource.getInstance().clearChanged();
	}

	private WinebarIndexActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinebarIndexActivity.class);
		// Starting an activity hands it a copy of the extras, as parcelling does on a device.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(bar);
		}
		intent.putExtra("bar_bean", (BarIndexBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
		WinebarIndexActivity activity = Harness.setup(Robolectric.buildActivity(WinebarIndexActivity.class, intent)).get();
		waitFor(() -> activity.beanList.size() > 0 || !activity.loadingList);
		return activity;
	}

	private static int sent(String action) {
		try {
			return StandInServer.requests(action).length();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean listsFriend(WinebarIndexActivity activity, String famosId) {
		for (Object o : activity.beanList) {
			if (o != null && famosId.equals(((BarFriendListBean) o).getFamosId())) {
				return true;
			}
		}
		return false;
	}

	/** A leave-word posted by the regular, through the same call the page makes. */
	private String post(String type, String content, byte[] file) throws Exception {
		ApiClient client = new ApiClient();
		client.addParam("famosId", regular.getUserID());
		client.addParam("barMessage.barId", bar.getId());
		client.addParam("barMessage.contentflag", "0");
		client.addParam("barMessage.contenttype", type);
		client.addParam("barMessage.content", content);
		ApiResponse response;
		if (file == null) {
			response = client.fetch("http://app.winebar-api.example/ipaoba/bar_addMessage.action", BarLeavewordListBean.class);
		} else {
			File f = File.createTempFile("media", ".amr");
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(file);
			}
			client.addParam("barMessage.playTime", "3");
			response = client.fetchForm("http://app.winebar-api.example/ipaoba/bar_addMessage.action", f.getPath(), BarLeavewordListBean.class);
		}
		assertEquals(response.getMsg(), 0, response.getStatus());
		return ((BarLeavewordListBean) response.getBody().getResult()).getUrl();
	}

	@Test
	public void showsTheBarAndItsFans() throws Exception {
		WinebarIndexActivity activity = open();
		assertEquals(activity.getString(R.string.winebar_attention), ((Button) activity.findViewById(R.id.winebar_index_attention)).getText().toString());
		// The name is cut at seven wide characters, fourteen Latin ones.
		assertEquals("Blue Moon Tave...", ((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString());
		assertEquals("1 Harbour Road", ((TextView) activity.findViewById(R.id.winebar_index_layout_address)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.winebar_index_layout_fans)).getText().toString());
		waitFor(() -> listsFriend(activity, regular.getUserID()));
		assertEquals(UserSession.getUserId(), StandInServer.last("bar_getBarFriendsList.action").getString("famosId"));
		assertEquals(bar.getId(), StandInServer.last("bar_getBarFriendsList.action").getString("ba.barId"));
		// Away from the bar there is no check-in button.
		assertEquals(View.GONE, activity.findViewById(R.id.winebar_index_coming).getVisibility());
	}

	@Test
	public void followsAndUnfollowsTheBar() throws Exception {
		WinebarIndexActivity activity = open();
		Button attention = (Button) activity.findViewById(R.id.winebar_index_attention);
		attention.performClick();
		waitFor(() -> activity.getString(R.string.attention_success).equals(toast()));
		assertEquals(activity.getString(R.string.winebar_attention_cancel), attention.getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.winebar_index_layout_fans)).getText().toString());
		assertTrue(listsFriend(activity, UserSession.getUserId()));
		assertEquals(UserSession.getUserId(), StandInServer.last("bar_followBar.action").getString("famosId"));
		// The bar list's copy follows too.
		assertEquals("0", ((BarIndexBean) shownBars.get(0)).getIsInBar());
		assertEquals("2", ((BarIndexBean) shownBars.get(0)).getFans());
		assertTrue(BarDataSource.getInstance().hasChanged());

		waitFor(() -> !activity.loadingList);
		attention.performClick();
		waitFor(() -> activity.getString(R.string.str_focus_success).equals(toast()));
		assertEquals(activity.getString(R.string.winebar_attention), attention.getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.winebar_index_layout_fans)).getText().toString());
		assertFalse(listsFriend(activity, UserSession.getUserId()));
		assertEquals("-1", ((BarIndexBean) shownBars.get(0)).getIsInBar());
	}

	@Test
	public void checksInWhenNearTheBarAndNotWhenFar() throws Exception {
		bar.setDistance("1.2km");
		assertEquals(View.GONE, open().findViewById(R.id.winebar_index_coming).getVisibility());
		bar.setDistance("350m");
		WinebarIndexActivity activity = open();
		View coming = activity.findViewById(R.id.winebar_index_coming);
		assertEquals(View.VISIBLE, coming.getVisibility());
		coming.performClick();
		waitFor(() -> activity.inBar);
		assertEquals(bar.getId(), StandInServer.last("bar_settledBar.action").getString("bar.barId"));
		assertEquals(activity.getString(R.string.winebar_attention_cancel), ((Button) activity.findViewById(R.id.winebar_index_attention)).getText().toString());
		assertEquals("1", ((BarIndexBean) shownBars.get(0)).getIsInBar());
		waitFor(() -> listsFriend(activity, UserSession.getUserId()));
		for (Object o : activity.beanList) {
			BarFriendListBean friend = (BarFriendListBean) o;
			assertNotNull(friend);
			assertEquals(UserSession.getUserId().equals(friend.getFamosId()) ? "1" : "0", friend.getInflag());
		}
	}

	@Test
	public void browsesTheLeaveWordsAndFetchesTheirVoice() throws Exception {
		String voice = post("3", "", new byte[] {35, 33, 65, 77, 82, 10, 1, 2, 3});
		post("1", "First round is on me", null);
		WinebarIndexActivity activity = open();
		activity.findViewById(R.id.winebar_index_leaveword).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.winebar_index_second).getVisibility());
		waitFor(() -> activity.leaveWords.size() == 2);
		assertEquals("First round is on me", ((BarLeavewordListBean) activity.leaveWords.get(0)).getContent());
		assertEquals("3", ((BarLeavewordListBean) activity.leaveWords.get(1)).getContenttype());
		File local = new File(Environment.getExternalStorageDirectory(), "zime/dataFiles/audio/" + voice.substring(voice.lastIndexOf('/') + 1) + ".amr");
		waitFor(local::exists);
		assertEquals(9, local.length());
	}

	@Test
	public void anEmptyPageEndsTheListWithoutACrash() throws Exception {
		WinebarIndexActivity activity = open();
		activity.findViewById(R.id.winebar_index_leaveword).performClick();
		waitFor(() -> !activity.loadingList && sent("bar_getBarFriendsMessagesList.action") > 0);
		// A reply whose list can't be read counts as an empty page.
		activity.sendMsg(7, null, 0);
		waitFor(() -> !activity.loadingList);
		assertEquals(0, activity.leaveWords.size());
	}

	@Test
	public void postsATextAndAVideo() throws Exception {
		WinebarIndexActivity activity = open();
		activity.findViewById(R.id.winebar_index_leaveword).performClick();
		waitFor(() -> !activity.loadingList);
		int integral = UserSession.getCurrentPerson().getIntegral();
		activity.gifEditText.setText("See you at nine");
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> !activity.sending && activity.leaveWords.size() == 1);
		assertEquals("See you at nine", StandInServer.last("bar_addMessage.action").getString("barMessage.content"));
		assertEquals("1", StandInServer.last("bar_addMessage.action").getString("barMessage.contenttype"));
		assertEquals("See you at nine", ((BarLeavewordListBean) activity.leaveWords.get(0)).getContent());
		assertTrue(toast().startsWith("Your message is posted"));
		assertEquals(integral + 1, UserSession.getCurrentPerson().getIntegral());

		// The recorder hands back its clip (request 1036) and the page sends it at once.
		File dir = new File(Environment.getExternalStorageDirectory(), "zime/dataFiles/video");
		dir.mkdirs();
		File clip = new File(dir, "20240101_210000.3gp");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[2048]);
		}
		activity.findViewById(R.id.img_add).performClick();
		activity.speakPopup.getContentView().findViewById(R.id.img_diy).performClick();
		Intent recorder = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(VideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
		shadowOf(activity).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("video", clip.getPath()));
		waitFor(() -> !activity.sending && activity.leaveWords.size() == 2);
		JSONArray sent = StandInServer.requests("bar_addMessage.action");
		JSONObject video = sent.getJSONObject(sent.length() - 1);
		assertEquals("4", video.getJSONObject("params").getString("barMessage.contenttype"));
		assertEquals("20240101_210000.3gp (2048 bytes)", video.getJSONObject("files").getString("upload"));
		String url = ((BarLeavewordListBean) activity.leaveWords.get(0)).getUrl();
		// Kept under the name the server gave it, as the list's downloads are.
		assertTrue(new File(dir, url.substring(url.lastIndexOf('/') + 1) + ".3gp").exists());
	}

	@Test
	public void anEmptyTextIsNotSent() throws Exception {
		WinebarIndexActivity activity = open();
		activity.findViewById(R.id.winebar_index_leaveword).performClick();
		activity.gifEditText.setText("   ");
		activity.findViewById(R.id.btn_send).performClick();
		assertEquals(activity.getString(R.string.input_notnull), toast());
		assertFalse(activity.sending);
	}

	@Test
	public void opensTheBarsDetails() throws Exception {
		WinebarIndexActivity activity = open();
		activity.findViewById(R.id.winebar_index_details).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WinebarDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bar.getId(), ((BarIndexBean) next.getSerializableExtra("bar_bean")).getId());
	}

	@Test
	public void theBarsManagerEditsItFromItsPage() throws Exception {
		Harness.login(regular);
		WinebarIndexActivity activity = open();
		activity.findViewById(R.id.winebar_index_details).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ModifyWinebarActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1037, next.requestCode);
		assertEquals(bar.getId(), ((BarIndexBean) next.intent.getSerializableExtra("bar_bean")).getId());
	}

	@Test
	public void withoutABarItCloses() {
		WinebarIndexActivity activity = Robolectric.buildActivity(WinebarIndexActivity.class).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.invalide_bar), toast());
	}
}
