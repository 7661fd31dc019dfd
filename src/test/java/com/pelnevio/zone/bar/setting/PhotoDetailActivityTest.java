package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.ItemListObservable;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.datamodel.PhotoCommentBean;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The photo pages (from a photo of the own profile, with the profile's photos): a photo's comments,
 * writing one, deleting the own photo, and the grid button.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

	/** The photos as the profile lists them, newest first; they are also the profile's shared list. */
	private static ArrayList profilePhotos(PhotoBean... newestFirst) {
		ArrayList shared = new ArrayList();
		for (PhotoBean photo : newestFirst) {
			shared.add(photo);
		}
		ItemListObservable.getInstance().setList(shared);
		ItemListObservable.getInstance().clearChanged();
		return new ArrayList(shared);
	}

	private static PhotoDetailActivity open(ArrayList photos, int position, Person owner) {
		Intent intent = new Intent().putExtra("beanArr", photos).putExtra("position", position)
				.putExtra("nick", owner.getNick()).putExtra("targetId", owner.getUserID());
		return Harness.setup(Robolectric.buildActivity(PhotoDetailActivity.class, intent)).get();
	}

	@Test
	public void showsTheCommentsAndPostsOne() throws Exception {
		Person owner = Harness.register("owner");
		PhotoBean photo = MyPageData.photo();
		Person friend = Harness.register("friend");
		SocialActionHelper helper = new SocialActionHelper(RuntimeEnvironment.getApplication());
		// Two comments, most likely within the same second.
		assertEquals("1", helper.addComment(photo.getId(), "Great shot", ""));
		assertEquals("1", helper.addComment(photo.getId(), "Nice light", ""));
		Harness.login(owner);

		PhotoDetailActivity activity = open(profilePhotos(photo), 0, owner);
		Harness.waitFor(() -> activity.pageTask != null && activity.pageTask.comments.size() == 2
				&& activity.commentAdapter.getCount() == 2);
		assertEquals(activity.getString(R.string.photo_comment, 2), activity.commentText.getText().toString());
		assertEquals(friend.getUserID(), ((PhotoCommentBean) activity.pageTask.comments.get(0)).getFamosId());
		// Each row shows its own comment.
		for (int row = 0; row < 2; row++) {
			View view = activity.commentAdapter.getView(row, null, null);
			assertEquals(((PhotoCommentBean) activity.pageTask.comments.get(row)).getContent(),
					((TextView) view.findViewById(R.id.photo_comContent_txt)).getText().toString());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_delete_img).getVisibility());

		activity.commentInput.setText("Thanks");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		Harness.waitFor(() -> activity.pageTask.comments.size() == 3 && !activity.dirty);
		JSONObject sent = StandInServer.last("photo_addComment.action");
		assertEquals(photo.getId(), sent.getString("photoId"));
		assertEquals("Thanks", sent.getString("content"));
		assertEquals(owner.getUserID(), sent.getString("famosId"));
		// The new comment heads the list and the count follows.
		assertEquals("Thanks", ((PhotoCommentBean) activity.pageTask.comments.get(0)).getContent());
		assertEquals(activity.getString(R.string.photo_comment, 3), activity.commentText.getText().toString());
		assertEquals("", activity.commentInput.getText().toString());

		activity.findViewById(R.id.squared_photo_Layout_img).performClick();
		Intent grid = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoGridActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals(owner.getUserID(), grid.getStringExtra("targetId"));
		assertEquals(1, ((ArrayList) grid.getSerializableExtra("beanList")).size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deletesTheOwnPhotosAndClosesAfterTheLast() throws Exception {
		Person owner = Harness.register("deleter");
		PhotoBean older = MyPageData.photo();
		PhotoBean newer = MyPageData.photo();
		ArrayList photos = profilePhotos(newer, older);
		PhotoDetailActivity activity = open(photos, 1, owner);
		Harness.waitFor(() -> activity.currentPhoto != null);
		assertEquals(older.getId(), activity.currentPhoto.getId());

		activity.findViewById(R.id.photo_delete_img).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.waitFor(() -> activity.photoCount == 1);
		assertEquals(older.getId(), StandInServer.last("photo_photoDel.action").getString("photoId"));
		// The profile's shared list loses the photo too, and is marked for the profile's redraw.
		assertEquals(1, ItemListObservable.getInstance().getList().size());
		assertEquals(newer.getId(), ((PhotoBean) ItemListObservable.getInstance().getList().get(0)).getId());
		assertTrue(ItemListObservable.getInstance().hasChanged());
		assertFalse(activity.isFinishing());

		Harness.waitFor(() -> newer.getId().equals(activity.currentPhoto.getId()));
		activity.findViewById(R.id.photo_delete_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.waitFor(() -> activity.isFinishing());
		assertEquals(newer.getId(), StandInServer.last("photo_photoDel.action").getString("photoId"));
		assertEquals(0, ItemListObservable.getInstance().getList().size());
	}

	@Test
	public void anotherUsersPhotoCannotBeDeletedAndABlankCommentIsNotSent() throws Exception {
		Person owner = Harness.register("other");
		PhotoBean photo = MyPageData.photo();
		Harness.register("visitor");
		ArrayList photos = new ArrayList();
		photos.add(photo);
		PhotoDetailActivity activity = open(photos, 0, owner);
		assertEquals(View.GONE, activity.findViewById(R.id.photo_delete_img).getVisibility());
		// A blank comment is not sent.
		int sent = StandInServer.requests("photo_addComment.action").length();
		activity.commentInput.setText("   ");
		activity.findViewById(R.id.img_write_layout_btn_send).performClick();
		assertEquals(sent, StandInServer.requests("photo_addComment.action").length());
		assertFalse(activity.dirty);
		// The title names whose photos these are.
		assertTrue(((TextView) activity.findViewById(R.id.btitle_view_title_txt)).getText().toString()
				.endsWith(activity.getString(R.string.whoPic)));
	}
}
