/*
 * Shows one user's photos in a swipeable gallery inside the header of a comment list, with a
 * comment box that can insert GIFs below it. The photo list and the starting index come from the
 * intent extras "beanArr" and "position"; the screen closes at once if the list is missing.
 * Comment pages load on background threads, with one thread at a time per CommentCache page, and
 * deleting a photo runs on a thread behind a progress dialog. Results come back through the
 * PhotoDetailHandler built in createHandle. After a delete, removePhoto updates both the shared
 * ItemListObservable list and this screen's own list.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.ItemListObservable;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.ListFooterView;
import com.pelnevio.zone.view.PhotoGallery;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoDetailActivity extends GifActivity {

	CommentCache pageTask;
	ListView commentList;
	HashMap cache;
	String nick;

	GifView gifView;

	PhotoGallery gallery;
	TextView currentNumText;
	TextView commentText;
	private Button backButton = null;
	private TextView titleText = null;
	private ImageView squaredPhoto = null;

	ArrayList photoList = null;
	PhotoBean currentPhoto = null;
	/**
	 * Stays -1 only until onCreate reads the "position" extra, which defaults to 0.
	 */
	int position = -1;
	int photoCount = 0;
	String targetId = "";
	SocialActionHelper author = null;
	boolean pending = false;
	private ImageView deleteImage = null;
	TextView releTimeText = null;

	private Button sendButton = null;
	GifEditTextView commentInput = null;
	private ImageView addImage = null;

	ProgressBar loadingBar = null;

	String inputText = "";
	boolean loaded = false;
	ListFooterView footerView = null;
	PhotoCommentAdapter commentAdapter = null;
	/**
	 * Replaced by the "isDelete" extra, which also defaults to true; when false, the delete icon
	 * stays hidden even for the owner.
	 */
	boolean deletable = true;
	boolean dirty = false;

	private android.view.View.OnClickListener clickListener = new PhotoDetailClickListener(
			this);

	static void markLoaded(PhotoDetailActivity activity) {
		activity.loaded = true;
	}

	// 同一页的评论只启动一次加载线程
	static void loadComments(PhotoDetailActivity activity, String key,
			CommentCache page) {
		// The loading flag is checked and set on the calling thread before the thread starts, so
		// repeated calls for a page that is already loading start nothing. The new task also
		// replaces activity.runnable.
		if (!page.loading) {
			page.loading = true;
			activity.runnable = new CommentLoadTask(activity, page, key);
			new Thread(activity.runnable).start();
		}
	}

	static void startPhotoDelete(PhotoDetailActivity activity) {
		// The dialog is shown before the delete thread starts, so it is visible for the whole
		// request.
		activity.progressDialog = new PhotoProgressDialog(activity,
				activity.baseContext);
		activity.progressDialog.setIndeterminate(false);
		activity.progressDialog.setMessage(activity
				.getString(R.string.reg_wait));
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.show();
		new Thread(new PhotoDeleteTask(activity)).start();
	}

	// 从共享列表和当前列表中移除照片，没有照片时关闭界面
	static void removePhoto(PhotoDetailActivity activity, int index) {
		// If the shared list is not there, nothing is removed, including from this screen's own
		// list.
		ItemListObservable photoRepository = ItemListObservable
				.getInstance();
		if (photoRepository != null) {
			ArrayList list = photoRepository.getList();
			// The shared list is changed only when index is in range; setChanged only marks it,
			// and nothing is notified here.
			if (list != null && list.size() > index) {
				ArrayList newList = photoRepository.getList();
				newList.remove(index);
				photoRepository.setList(newList);
				photoRepository.setChanged();
			}
			// Example: with one photo left and index 0, photoCount drops to 0 and the screen
			// finishes; otherwise the gallery is reset with the shorter list.
			if (activity.photoList != null && activity.photoCount > index) {
				activity.photoList.remove(index);
				activity.photoCount = activity.photoList.size();
				if (activity.photoCount <= 0) {
					activity.finish();
				} else {
					activity.gallery.setAdapter(activity.photoList);
				}
			}
		}
	}

	protected void createHandle() {
		// Runs in onCreate before any load thread starts, so background tasks always have a
		// handler to post to.
		handler = new PhotoDetailHandler(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(
				R.layout.phtoto_detail_view, null));
		// Resets the paging state before the first comment page is requested.
		PagedListApi.resetPaging();
		filesDir = getFilesDir();
		baseContext = this;
		cache = new HashMap();
		createHandle();
		Intent intent = getIntent();
		if (intent != null) {
			photoList = (ArrayList) intent.getSerializableExtra("beanArr");
			position = intent.getIntExtra("position", 0);
			// Returns right after finish, so none of the views below are set up when there is no
			// photo list.
			if (photoList == null) {
				finish();
				return;
			}
			photoCount = photoList != null ? photoList.size() : -1;
			nick = intent.getStringExtra("nick");
			targetId = intent.getStringExtra("targetId");
			deletable = intent.getBooleanExtra("isDelete", true);
		}

		mAnimationView = findViewById(R.id.gif_animation);
		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		// The nick is shortened to the head_nick_len resource before the title suffix is added.
		int len = this.getResources().getInteger(R.integer.head_nick_len);
		titleText.setText(StringUtil.ellipsize(nick, len)
				+ getString(R.string.whoPic));

		squaredPhoto = (ImageView) findViewById(R.id.squared_photo_Layout_img);
		squaredPhoto.setVisibility(View.VISIBLE);
		squaredPhoto.setOnClickListener(clickListener);

		commentList = (ListView) findViewById(R.id.photodetail_comment_list);
		View header = LayoutInflater.from(baseContext).inflate(
				R.layout.phtoto_detail_view_header, null);
		// The header holds the gallery and the photo details, and it is added before setAdapter,
		// which older ListView versions require.
		commentList.addHeaderView(header);
		commentText = (TextView) header.findViewById(R.id.tv_comment);
		loadingBar = (ProgressBar) header.findViewById(R.id.pb_loading);
		commentText.setVisibility(View.VISIBLE);
		commentList.setOnItemClickListener(new CommentItemClickListener(this));
		commentList.setOnCreateContextMenuListener(this);

		gallery = (PhotoGallery) header.findViewById(R.id.gallery);
		gallery.setAdapter(photoList);
		// The adapter must be set before setSelection so that the starting index refers to a
		// loaded list.
		gallery.setSelection(position);
		gallery.setOnItemClickListener(new PhotoItemClickListener2(this));
		gallery.setOnLoadImageListener(new PhotoPageChangeListener(this));
		deleteImage = (ImageView) header.findViewById(R.id.photo_delete_img);
		// The delete icon is shown only when deleting is allowed and the signed-in user id equals
		// targetId, that is, for the user's own photos.
		if (deletable) {
			deleteImage.setOnClickListener(clickListener);
			if (UserSession.getUserId().equals(targetId)) {
				deleteImage.setVisibility(View.VISIBLE);
			} else {
				deleteImage.setVisibility(View.GONE);
			}
		} else {
			deleteImage.setVisibility(View.GONE);
		}
		currentNumText = (TextView) header
				.findViewById(R.id.photo_current_num_txt);
		releTimeText = (TextView) header.findViewById(R.id.photo_releTime_txt);

		addImage = (ImageView) findViewById(R.id.img_write_layout_img_add);
		addImage.setOnClickListener(clickListener);
		addImage.invalidate();
		commentInput = (GifEditTextView) findViewById(R.id.img_write_layout_leavemsg_list_et_gif);

		gifView = (GifView) findViewById(R.id.gif_view);
		gifView.setOnGifClickListener(new CommentGifClickListener(this));
		commentInput.setGifView(gifView);
		setGifEditTextView(commentInput);
		sendButton = (Button) findViewById(R.id.img_write_layout_btn_send);
		sendButton.setOnClickListener(clickListener);
		// The adapter starts with a null list, so it shows 0 rows until comments load; the
		// animation view works as the GIF redraw callback because every View implements
		// Drawable.Callback.
		commentAdapter = new PhotoCommentAdapter(baseContext, null,
				mAnimationView);
		baseAdapter = commentAdapter;
		commentList.setAdapter(commentAdapter);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		commentList.setOnScrollListener(new CommentScrollListener(this));
	}

	protected void onDestroy() {
		// Pending messages with these codes are removed before the fields below are set to null,
		// so a late message cannot run against a destroyed screen.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(10);
			handler.removeMessages(44);
		}
		baseContext = null;
		commentList = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open GIF picker and consumes the key; otherwise it clears the typed
		// comment and lets the normal back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gifView.isShowing()) {
				gifView.hide();
				return true;
			} else {
				commentInput.clearText();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
