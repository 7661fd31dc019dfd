/*
 * Shows the list of bars a user follows and, on the signed-in user's own list, offers a long-press
 * menu to unfollow a bar or open its page. onCreate resets the paged list state and builds the
 * title bar, list, footer and adapter over the inherited beanList. It then picks whose list to
 * show and starts the first load on a background thread. Loaded data reaches the screen through
 * postUiUpdate, which hands a FocusbarRefreshTask to the UI thread. Logos are fetched through
 * ImageCache and a bean is marked failed when that fetch throws an IOException.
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

import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.winebar.WinebarIndexActivity;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

public class FocusbarActivity extends NewBaseActivity {
	DropListView listView;
	FocusbarAdapter adapter = null;
	String targetId;
	private String from = "";
	private Button backButton = null;
	private TextView titleView = null;
	ListFooterView footerView;
	BarIndexBean selectedBean = null;
	private final int MSG_LOAD = 1212;
	private final int MSG_REFRESH = 1213;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before startDealThread below, so the load started by this method follows the reset.
		PagedListApi.resetItems();
		View view = LayoutInflater.from(this).inflate(
				R.layout.private_list_main, null);
		filesDir = getFilesDir();
		baseContext = this;
		setContentView(view);

		createHandle();
		locationTracker = new LocationTracker(baseContext);

		backButton = (Button) this.findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(new FocusbarFinishListener(this));
		titleView = (TextView) this.findViewById(R.id.btitle_view_title_txt);
		titleView.setText(getString(R.string.focus_bar));
		listView = (DropListView) findViewById(R.id.recomment_main_list);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		// An existing list object is emptied and reused, so the adapter created below wraps the
		// same instance that any other holder of beanList sees.
		if (beanList != null) {
			beanList.clear();
		} else {
			beanList = new ArrayList<>();
		}
		footerView.setVisibility(View.GONE);
		adapter = new FocusbarAdapter(baseContext, beanList);
		// Also stored as baseAdapter, so code that works through baseAdapter, such as a
		// notifyDataSetChanged call, refreshes this list.
		baseAdapter = adapter;
		listView.setAdapter(adapter);
		listView.setFirst();
		listView.setOnRefreshListener(new FocusbarRefreshListener(this));

		Intent intent = this.getIntent();
		if (intent != null) {
			targetId = intent.getStringExtra("targetId");
			from = intent.getStringExtra("from");
		}
		// The intent's targetId is kept only when from is "other"; any other value, including a
		// missing extra, falls back to the signed-in user's id.
		if (!"other".equals(from)) {
			targetId = UserSession.getUserId();
		}
		// The context menu is registered only when the list shown belongs to the signed-in user.
		if (UserSession.getUserId().equals(targetId)) {
			listView.setOnCreateContextMenuListener(this);
		}

		listView.setOnItemClickListener(new FocusbarItemClickListener(this));
		listView.setOnScrollListener(new FocusbarScrollListener(this));
		startDealThread();
		// Must come after startDealThread, which creates the runnable, so a footer click reruns
		// that same load task; if loading were already true, runnable would keep its earlier
		// value.
		footerView.setClickEvent(runnable);
	}

	/**
	 * Read by startDealThread to keep a second load from starting while one runs; volatile so a
	 * change made on another thread is seen here.
	 */
	volatile boolean loading = false;
	boolean hasMore = false;

	/**
	 * Each call builds a fresh FocusbarLoadTask on a new thread; while a load is running nothing
	 * happens and runnable keeps its previous task.
	 */
	final void startDealThread() {
		if (!loading) {
			runnable = new FocusbarLoadTask(this);
			dealThread = new Thread(runnable);
			dealThread.start();
		}
	}

	// Posts a list update to the UI thread
	static void postUiUpdate(FocusbarActivity activity) {
		activity.runOnUiThread(new FocusbarRefreshTask(activity));
	}

	/**
	 * Beans whose err is already "1" are skipped. An IOException from the fetch sets err to "1",
	 * so the adapter shows the default head and later calls skip the bean; any other exception
	 * propagates.
	 */
	protected final void loadLogo(BarIndexBean bean) {
		String err = bean.getErr();
		if (!"1".equals(err)) {
			String logoUrl = bean.getLogourl();
			try {
				loadBitmap(logoUrl);
			} catch (Exception e) {
				// only an IOException marks the logo as failed
				if (!(e instanceof IOException)) {
					throw e;
				}
				bean.setErr("1");
			}
		}
	}

	@Override
	protected void createHandle() {
		handler = new FocusbarMessageHandler(this);
	}

	@Override
	public Bitmap loadBitmap(String url) {
		loader = ImageCache.getInstance();
		return loader.loadBitmap(url, this);
	}

	@Override
	public void loadingHead() {
		// The head refresh runs on the shared thread pool rather than on a new thread as the main
		// load does.
		FocusbarRefreshThread headLoader = new FocusbarRefreshThread(this, (byte) 0);
		ExecutorHolder.threadPool.execute(headLoader);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// Position 0 gets no menu; every other row offers the three focus_bar_opt entries with
		// item ids 0, 1 and 2.
		if (position > 0) {
			menu.setHeaderTitle(getString(R.string.str_sel_hint));
			String[] menuStr = getResources().getStringArray(
					R.array.focus_bar_opt);
			menu.add(0, 0, 0, menuStr[0]);
			menu.add(0, 1, 0, menuStr[1]);
			menu.add(0, 2, 0, menuStr[2]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = menuInfo.position;
		// Menu positions run one ahead of beanList indexes: a long press at position 3 reads
		// beanList.get(2), and with only two beans the same press returns false.
		int pos = position - 1;
		if (beanList == null || pos < 0 || beanList.size() <= pos) {
			return false;
		}
		// Kept on the activity, which is what the unfollow task and progress dialog below receive.
		selectedBean = (BarIndexBean) beanList.get(pos);
		if (selectedBean == null) {
			return false;
		}
		switch (item.getItemId()) {
		case 0:
			if (selectedBean != null) {
				String bId = selectedBean.getId();
				// An empty id starts no request and shows no dialog.
				if (!"".equals(bId)) {
					progressDialog = new FocusbarProgressDialog(this, baseContext);
					progressDialog.setIndeterminate(false);
					progressDialog.setMessage(getString(R.string.reg_wait));
					progressDialog.setCancelable(true);
					progressDialog.show();
					FocusbarUnfollowTask unfollowRunnable = new FocusbarUnfollowTask(this);
					new Thread(unfollowRunnable).start();
				}
			}
			break;
		case 1:
			Intent intent = new Intent(baseContext, WinebarIndexActivity.class);
			// The whole bean travels as an extra to the bar's page.
			intent.putExtra("bar_bean", selectedBean);
			startActivity(intent);
			break;
		case 2:
			break;
		}
		// Every choice, handled or not, returns false.
		return false;
	}
	@Override
	protected void onDestroy() {
		// Queued messages with these codes are dropped before the fields below are set to null.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(111);
			handler.removeMessages(-1);
			handler.removeMessages(10);
			handler.removeMessages(-11);
			handler.removeMessages(-22);
			handler.removeMessages(-33);
			handler.removeMessages(44);
			handler.removeMessages(-44);
			handler.removeMessages(406);
		}
		beanList = null;
		baseContext = null;
		listView = null;
		super.onDestroy();
	}
}
