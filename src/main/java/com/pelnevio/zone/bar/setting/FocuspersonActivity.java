/*
 * Shows a paged list of people a user follows and, on the signed-in user's own list, a long-press
 * menu to unfollow someone or open a chat with them. onCreate resets paging, builds the views and
 * adapter over beanList, chooses the target user and starts FocuspersonLoadRunnable on a new
 * thread. The same runnable is also handed to the list as its click action. The activity holds the
 * paging state that the static helpers change and that onListLoaded applies when a page arrives.
 * Head pictures load through ImageCache, and a failed load is marked on the person.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

public class FocuspersonActivity extends NewBaseActivity {
	DropListView listView;
	private FocusPeopleAdapter adapter = null;

	String targetId = "";
	private String from = "";
	private Button backButton = null;
	private TextView titleView = null;
	private final int MSG_LOAD = 123;
	private final int MSG_REFRESH = 124;
	private final int MSG_MORE = 125;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.private_list_main, null);
		// Comes before startDealThread, so the first load starts after the reset.
		PagedListApi.resetItems();
		filesDir = getFilesDir();
		baseContext = this;
		// An existing list is emptied and reused, so the adapter built below wraps the same
		// instance.
		if (beanList != null) {
			beanList.clear();
		} else {
			beanList = new ArrayList<>();
		}
		setContentView(view);
		createHandle();
		backButton = (Button) this.findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(new FocuspersonBackListener(this));
		titleView = (TextView) this.findViewById(R.id.btitle_view_title_txt);
		titleView.setText(getString(R.string.focus_people));

		Intent intent = getIntent();
		if (intent != null) {
			targetId = intent.getStringExtra("targetId");
			from = intent.getStringExtra("from");
		}
		listView = (DropListView) findViewById(R.id.recomment_main_list);
		listView.setOnItemClickListener(new FocuspersonItemClickListener(this));
		listView.setOnRefreshListener(new FocuspersonRefreshListener(this));

		adapter = new FocusPeopleAdapter(baseContext, beanList);
		baseAdapter = adapter;
		// The intent's targetId is kept only when from is "other"; otherwise, including a missing
		// extra, the signed-in user's id replaces it.
		if (!"other".equals(from)) {
			targetId = UserSession.getUserId();
		}
		// The long-press menu is registered only when the list belongs to the signed-in user.
		if (UserSession.getUserId().equals(targetId)) {
			listView.setOnCreateContextMenuListener(this);
		}
		// One runnable serves both the first load started below and the list's click action;
		// startDealThread reuses it rather than building a new one.
		runnable = new FocuspersonLoadRunnable(this);
		listView.setFirst();
		listView.setClickRun(runnable);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		listView.setOnScrollListener(new FocuspersonScrollListener(this));
		listView.setAdapter(adapter);
		startDealThread();
	}

	// 2 means the next loaded page replaces the list
	int loadMode = 1;
	/**
	 * Size of a full page: when the first page holds fewer items than this, onListLoaded removes
	 * the footer.
	 */
	int pageSize = 10;
	/**
	 * Page counter starting at 1; onListLoaded adds one for each page it stores, and resetPage
	 * sets it back to 1.
	 */
	int page = 1;
	/**
	 * Keeps startDealThread from starting a second load while one runs; onListLoaded clears it as
	 * its last step.
	 */
	volatile boolean loading = false;
	volatile boolean hasMore = true;
	ListFooterView footerView = null;
	/**
	 * Stays true until the first page arrives or markFirstLoadDone runs, and the short-page footer
	 * check happens only while it is true.
	 */
	boolean firstLoad = true;

	/**
	 * Starts a new thread over the shared runnable unless a load is in progress.
	 */
	final void startDealThread() {
		if (!loading) {
			dealThread = new Thread(runnable);
			dealThread.start();
		}
	}

	// Adds a loaded page to the list and updates the list and footer
	static void onListLoaded(FocuspersonActivity activity, ArrayList list) {
		// After markRefresh sets mode 2, the arriving page replaces the list; the mode then
		// returns to 1, so later pages append.
		if (activity.loadMode == 2) {
			activity.beanList.clear();
		}
		activity.loadMode = 1;
		activity.listView.setWhichState(3);
		if (activity.beanList != null) {
			// The page number advances only when there is a list to hold the items, so page 1
			// becomes 2 after the first page is stored.
			activity.beanList.addAll(list);
			activity.page++;
		}
		if (activity.firstLoad) {
			// With pageSize 10, a first page of 7 items removes the footer, while a first page of
			// 10 keeps it.
			if (activity.beanList != null
					&& activity.beanList.size() < activity.pageSize) {
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.firstLoad = false;
		}
		if (activity.footerView != null) {
			activity.footerView.refreshFooter();
		}
		activity.refreshList();
		// isTouchable is false only while the adapter is notified of the change.
		activity.isTouchable = false;
		if (activity.baseAdapter != null) {
			activity.baseAdapter.notifyDataSetChanged();
		}
		activity.isTouchable = true;
		// Cleared last, so the next load can start only after the list has been updated.
		activity.loading = false;
	}

	final void refreshList() {
		if (listView != null) {
			listView.finishRefresh();
		}
	}

	static void markRefresh(FocuspersonActivity activity) {
		activity.loadMode = 2;
	}

	static void resetPage(FocuspersonActivity activity) {
		activity.page = 1;
	}

	static void markNoMore(FocuspersonActivity activity) {
		activity.hasMore = false;
	}

	static void markFirstLoadDone(FocuspersonActivity activity) {
		activity.firstLoad = false;
	}

	/**
	 * People whose err is already "1" are skipped. An IOException sets err to "1" so later passes
	 * skip the picture, while any other exception propagates.
	 */
	protected final void loadHead(FocusPerson person) {
		String err = person.getErr();
		if (!"1".equals(err)) {
			String headUrl = person.getHeadPic();
			try {
				loadBitmap(headUrl);
			} catch (Exception e) {
				// only an IOException marks the head picture as failed
				if (!(e instanceof IOException)) {
					throw e;
				}
				person.setErr("1");
			}
		}
	}

	@Override
	protected void createHandle() {
		handler = new FocuspersonHandler(this);
	}

	@Override
	public Bitmap loadBitmap(String url) {
		loader = ImageCache.getInstance();
		return loader.loadBitmap(url, this);
	}

	@Override
	public void loadingHead() {
		// The head refresh runs on the shared thread pool instead of on a new thread.
		FocuspersonRefreshThread headLoader = new FocuspersonRefreshThread(this, (byte) 0);
		ExecutorHolder.threadPool.execute(headLoader);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// Position 0 gets no menu; other rows offer the three focus_opt entries with item ids 0, 1
		// and 2.
		if (position > 0) {
			menu.setHeaderTitle(getString(R.string.str_sel_hint));
			String[] menuStr = getResources()
					.getStringArray(R.array.focus_opt);
			menu.add(0, 0, 0, menuStr[0]);
			menu.add(0, 1, 0, menuStr[1]);
			menu.add(0, 2, 0, menuStr[2]);
		}
	}

	FocusPerson selectedPerson;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = menuInfo.position;
		// Positions run one ahead of beanList indexes, so position 1 reads index 0 and position 0
		// returns false.
		int pos = position - 1;
		if (beanList == null || pos < 0 || beanList.size() <= 0
				|| beanList.size() <= pos) {
			return false;
		}
		selectedPerson = (FocusPerson) beanList.get(pos);
		if (selectedPerson == null)
			return false;
		switch (item.getItemId()) {
		case 0:
			String fId = selectedPerson.getFamosId();
			// A null or blank id starts no request and shows no dialog.
			if (fId != null && !"".equals(fId.trim())) {
				progressDialog = new FocuspersonProgressDialog(this, baseContext);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage(getString(R.string.reg_wait));
				progressDialog.setCancelable(true);
				progressDialog.show();
				FocuspersonUnfollowRunnable unfollowRunnable = new FocuspersonUnfollowRunnable(this);
				new Thread(unfollowRunnable).start();
			}
			break;
		case 1:
			// The chat screen receives the person's id, nick and head picture as extras.
			Intent intent = new Intent(baseContext, ChatContentActivity.class);
			intent.putExtra("targetId", selectedPerson.getFamosId());
			intent.putExtra("nick", selectedPerson.getNick());
			intent.putExtra("headPic", selectedPerson.getHeadPic());
			startActivity(intent);
			break;
		case 2:
			break;
		}
		// Every choice returns false.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Queued messages with these codes are dropped before the list, adapter, context and view
		// fields are set to null.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(111);
			handler.removeMessages(-1);
			handler.removeMessages(10);
			handler.removeMessages(-11);
			handler.removeMessages(-22);
			handler.removeMessages(-33);
			handler.removeMessages(125);

			handler.removeMessages(406);
		}
		beanList = null;
		baseAdapter = null;
		baseContext = null;
		listView = null;
		super.onDestroy();
	}

}
