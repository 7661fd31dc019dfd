package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.ItemListObservable;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The photo grid (from the photo pages' grid button, with the photos they had): the next pages on
 * "more", and a tap that opens the photo pages at the tapped photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridActivityTest {

	/** The first page of an album as the profile loads it (24 photos). */
	private static ArrayList firstPage(String owner) {
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("targetId", owner);
		client.addParam("pageBean.pageIndex", "1");
		client.addParam("pageBean.pageSize", "24");
		client.addParam("pageBean.maxId", "0");
		return client.fetch("http://api.example/app/photo_photoList.action", PhotoBean.class).getBody().getList();
	}

	@Test
	public void loadsTheNextPageAndOpensTheTappedPhoto() throws Exception {
		Person owner = Harness.register("album");
		PhotoBean oldest = MyPageData.photo();
		for (int i = 0; i < 25; i++) {
			MyPageData.photo();
		}
		ArrayList shown = firstPage(owner.getUserID());
		assertEquals(24, shown.size());
		ArrayList shared = new ArrayList(shown);
		ItemListObservable.getInstance().setList(shared);

		Intent intent = new Intent().putExtra("targetId", owner.getUserID()).putExtra("nick", owner.getNick())
				.putExtra("beanList", shown);
		PhotoGridActivity activity = Harness.setup(Robolectric.buildActivity(PhotoGridActivity.class, intent)).get();
		GridView grid = (GridView) activity.findViewById(R.id.main_grid);
		assertEquals(24, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tr_click).getVisibility());

		activity.findViewById(R.id.txt_more).performClick();
		Harness.waitFor(() -> grid.getAdapter().getCount() == 26 && !activity.loadingMore);
		JSONObject next = StandInServer.last("photo_photoList.action");
		assertEquals("2", next.getString("pageBean.pageIndex"));
		assertEquals("24", next.getString("pageBean.pageSize"));
		// The last page was short: the "more" row goes, and the own album is copied to the profile.
		assertEquals(View.GONE, activity.findViewById(R.id.tr_click).getVisibility());
		assertEquals(26, shared.size());

		grid.performItemClick(null, 25, 25);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
		ArrayList photos = (ArrayList) detail.getSerializableExtra("beanArr");
		assertEquals(26, photos.size());
		assertEquals(25, detail.getIntExtra("position", -1));
		assertEquals(oldest.getId(), ((PhotoBean) photos.get(25)).getId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedPageResetsTheMoreRow() throws Exception {
		Harness.register("gone");
		ArrayList shown = new ArrayList();
		shown.add(MyPageData.photo());
		// An album whose owner the server doesn't know.
		Intent intent = new Intent().putExtra("targetId", "999999999").putExtra("nick", "Nobody")
				.putExtra("beanList", shown);
		PhotoGridActivity activity = Harness.setup(Robolectric.buildActivity(PhotoGridActivity.class, intent)).get();
		activity.findViewById(R.id.tr_click).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.txt_more).performClick();
		Harness.waitFor(() -> activity.findViewById(R.id.head_progressBar).getVisibility() == View.GONE
				&& !activity.loadingMore);
		assertEquals("999999999", StandInServer.last("photo_photoList.action").getString("targetId"));
		assertEquals(activity.getString(R.string.str_click_more),
				((TextView) activity.findViewById(R.id.txt_more)).getText().toString());
		assertEquals(1, ((GridView) activity.findViewById(R.id.main_grid)).getAdapter().getCount());
	}
}
