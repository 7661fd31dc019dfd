/*
 * Shows a user's photos in a grid, with a "more" row that loads the next page. The first list
 * comes from the intent extra "beanList"; if it is empty, a background load starts, otherwise
 * message 44 is sent to PhotoGridHandler. photoList is one list object that beanList, the adapter
 * and RecordListObservable all share, and the adapter observes that repository. onResume pushes
 * any pending change, and changeUi redraws on the UI thread. When the user views their own album,
 * syncPhotoList copies the list into the shared ItemListObservable.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.ItemListObservable;
import com.pelnevio.zone.bar.model.RecordListObservable;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.PhotoGiftPaging;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;

/**
 * <p>
 * Description: 照片GridView的界面
 */
public class PhotoGridActivity extends NewBaseActivity implements
		View.OnClickListener {

	private final int rowType = 1231;

	String nick;

	String targetId;
	private GridView gridView = null;
	PhotoAdapter adapter = null;

	private Button backButton = null;
	private TextView titleText = null;
	private android.view.View.OnClickListener backClickListener = new PhotoGridClickListener(this);
	private RecordListObservable photoRepository = null;

	ArrayList photoList = null;

	boolean loadingMore = false;
	/**
	 * Each request asks for 14 more photos than the inherited pageSize; with a pageSize of 10,
	 * requests ask for 24.
	 */
	int pageLimit = pageSize + 14;
	boolean finished = false;
	TableRow moreRow = null;
	ProgressBar moreProgress = null;
	TextView moreText = null;

	private Runnable moreTask = null;
	Runnable refreshTask = null;

	static void startRefresh(PhotoGridActivity activity) {
		// The refresh runnable is built once and reused, and every call runs it on a new thread.
		if (activity.refreshTask == null) {
			activity.refreshTask = new PhotoGridReloadTask(activity);
		}
		new Thread(activity.refreshTask).start();
	}

	// 查看自己的相册时，把照片列表同步到共享列表
	static void syncPhotoList(PhotoGridActivity activity) {
		// Copies the list only when the album shown belongs to the signed-in user.
		if (UserSession.getUserId().equals(activity.targetId)) {
			ItemListObservable sharedPhotos = ItemListObservable
					.getInstance();
			if (sharedPhotos != null) {
				ArrayList list = sharedPhotos.getList();
				if (list != null && activity.photoList != null) {
					// The shared list is refilled in place with clear and addAll; setChanged marks
					// it but notifies no one here.
					list.clear();
					list.addAll(activity.photoList);
					sharedPhotos.setList(list);
					sharedPhotos.setChanged();
				}
			}
		}
	}

	/**
	 * Builds the page request from the user id, the target id, pageIndex, pageLimit and maxId, and
	 * returns the fetched response parsed as PhotoBean items.
	 */
	static ApiResponse requestPhotoList(PhotoGridActivity activity) {
		ApiClient request = new ApiClient();
		request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		request.addParam("targetId", activity.targetId);
		request.addParam("pageBean.pageIndex",
				String.valueOf(activity.pageIndex));
		request.addParam("pageBean.pageSize",
				String.valueOf(activity.pageLimit));
		request.addParam("pageBean.maxId", activity.maxId);
		return request.fetch(
				"http://app.example/service/photo_photoList.action",
				PhotoBean.class);
	}

	static void markFinished(PhotoGridActivity activity) {
		activity.finished = true;
	}

	@Override
	public void changeUi() {
		// The UI runnable is made once and then posted again on each call.
		if (uiRun == null) {
			uiRun = new PhotoGridRefreshTask(this);
		}
		runOnUiThread(uiRun);
	}

	protected void createHandle() {
		handler = new PhotoGridHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_more:
			// Taps are ignored while loadingMore is set; otherwise the row shows its loading text
			// and spinner, and the reused next-page task runs on a new thread.
			if (!loadingMore) {
				moreText.setText(R.string.str_load_more);
				moreProgress.setVisibility(View.VISIBLE);
				if (moreTask == null)
					moreTask = new PhotoGridNextPageTask(
							this);
				Thread thread = new Thread(moreTask);
				thread.start();
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_grid_list);
		baseContext = this;
		createHandle();
		// Resets the photo paging state so this screen starts from the first page.
		PhotoGiftPaging.resetPhotos();
		if (photoList != null) {
			photoList.clear();
		}
		Intent intent = getIntent();
		if (intent != null) {
			targetId = intent.getStringExtra("targetId");
			nick = intent.getStringExtra("nick");
			photoList = (ArrayList) intent.getSerializableExtra("beanList");
		}
		// From here on photoList is never null, so the adapter and the repository below always get
		// a real list.
		if (photoList == null) {
			photoList = new ArrayList();
		}
		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(backClickListener);
		titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleText
				.setText(StringUtil.ellipsize(nick, 5) + getString(R.string.whoPic));

		moreRow = (TableRow) findViewById(R.id.tr_click);
		moreRow.setVisibility(View.VISIBLE);
		moreProgress = (ProgressBar) findViewById(R.id.head_progressBar);
		moreText = (TextView) findViewById(R.id.txt_more);
		moreText.setOnClickListener(this);
		// The loaders, the "more" row and the cell taps use beanList; it is the list the grid shows.
		beanList = photoList;
		gridView = (GridView) findViewById(R.id.main_grid);
		adapter = new PhotoAdapter(baseContext, photoList);
		baseAdapter = adapter;
		gridView.setAdapter(adapter);
		photoRepository = RecordListObservable.getInstance();
		// The repository is a single shared instance and receives this same list object, so a
		// change made through it shows in the grid.
		photoRepository.setList(photoList);
		photoRepository.addObserver(adapter);
		gridView.setOnItemClickListener(new PhotoGridItemClickListener(this));
		isPublic = true;
		// With no photos passed in, the first page is fetched on a thread; with photos already
		// passed in, message 44 lets the handler draw them.
		if (photoList.size() <= 0) {
			runnable = new PhotoGridLoadTask(this);
			dealThread = new Thread(runnable);
			dealThread.start();
		} else {
			sendMsg(44);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// notifyObservers makes the adapter call changeUi, then the change mark is cleared and the
		// UI is refreshed once more directly.
		if (photoRepository.hasChanged()) {
			photoRepository.notifyObservers();
			photoRepository.clearChanged();
			changeUi();
		}
	}

	@Override
	protected void onDestroy() {
		if (photoRepository != null) {
			// The repository outlives this screen, so the adapter is unregistered here; otherwise
			// the repository would keep the adapter, and through it this activity.
			photoRepository.deleteObserver(adapter);
		}
		super.onDestroy();
	}
}
