/*
 * Shows the public list of meeting entries, loaded page by page from a server API and merged into
 * a list shared with other screens. loadList builds the request from the area code (looked up from
 * the city name in areaStore), the sex filter and the paging state. It waits for the response,
 * posts the merge into beanList to the UI thread and reports the outcome to the handler through
 * sendMsg. startRefresh runs PublicListReloadTask on a new worker thread. The adapter observes the
 * BeanListObservable singleton, whose list is beanList. onResume pushes pending holder changes,
 * and onPause writes the list out only after a successful load. onCreate must run before loadList,
 * because it creates beanList, footerView and areaStore.
 */
package com.pelnevio.zone.bar.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.common.LocationSource;
import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BeanListObservable;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.util.ArrayList;

/**
 * 约吧 公共批搭列表
 * 
 */
public class MeetingPublicListActivity extends GifActivity {
	DropListView listView = null;
	ApiClient requestParams = null;
	private boolean needLoad = true;
	private BeanListObservable dataHolder;
	private MeetingPublicAdapter publicAdapter;
	/**
	 * Sent as the "sex" parameter exactly as stored, so the starting value goes out as "-1".
	 */
	int sexFilter = -1;

	/**
	 * Set by loadList after a page arrives and cleared by onPause after writeData, so the local
	 * file is rewritten only when a load succeeded since the last pause.
	 */
	boolean hasNewData = false;
	/**
	 * startRefresh starts a new worker thread only while this is false; it is volatile because it
	 * is read from more than one thread.
	 */
	volatile boolean loading = false;
	int pendingMode = -1;

	/**
	 * Fallback area code, kept whenever the area store has no non-empty code for the city.
	 */
	String areaCode = "0755";
	/**
	 * Filled in on the first loadList that finds it null or empty.
	 */
	String cityCode = null;

	int pageNumber = 1;

	/**
	 * Created in onCreate; loadList skips the area-code lookup while it is null.
	 */
	DbOperate areaStore = null;

	ListFooterView footerView;

	public View.OnClickListener clickListener = new PublicListButtonClickListener(
			this);

	public AdapterView.OnItemClickListener itemClickListener = new PublicListItemClickListener(
			this);

	/**
	 * Handed to the list view through setClickRun.
	 */
	Runnable clickTask = new PublicListDelayedReload(this);

	/**
	 * 加载列表：1 下一页，2 刷新，3 最新
	 */
	static void loadList(MeetingPublicListActivity activity, int mode) {
		// The id of the first entry becomes maxId, which next-page requests send as
		// pageBean.flagId.
		if (activity.beanList != null && activity.beanList.size() > 0) {
			activity.maxId = ((MeetingViewListBean) activity.beanList.get(0))
					.getId();
		}
		if (activity.cityCode == null || "".equals(activity.cityCode)) {
			activity.cityCode = LocationSource.getCityName(activity.loc);
		}
		// A code replaces areaCode only when the lookup returns a non-empty value, so an unknown
		// city keeps the previous code, for example "0755".
		if (activity.areaStore != null) {
			String code = activity.areaStore.queryAreaCode(activity.cityCode);
			if (code != null && !"".equals(code)) {
				activity.areaCode = code;
			}
		}
		activity.requestParams = new ApiClient();
		activity.requestParams.addParam("famosId", UserSession.getUserId());
		activity.requestParams.addParam("dating.areaCode", activity.areaCode);
		activity.requestParams.addParam("sex",
				String.valueOf(activity.sexFilter));
		// Mode 1, and any other value except 2 or 3, sends latest=0 with the current pageIndex and
		// maxId. Modes 2 and 3 reset pageIndex to 1 and send latest=1 with flagId 0.
		if (mode != 2 && mode != 3) {
			activity.requestParams.addParam("pageBean.latest", "0");
			activity.requestParams.addParam("pageBean.pageIndex",
					String.valueOf(activity.pageIndex));
			activity.requestParams.addParam("pageBean.flagId", activity.maxId);
		} else {
			activity.pageIndex = 1;
			activity.requestParams.addParam("pageBean.latest", "1");
			activity.requestParams.addParam("pageBean.pageIndex",
					String.valueOf(activity.pageIndex));
			activity.requestParams.addParam("pageBean.flagId",
					String.valueOf(0));
		}
		activity.requestParams.addParam("pageBean.pageSize",
				String.valueOf(activity.pageSize));
		// The number of entries already held is read here, on the calling thread, before any merge
		// from this response.
		activity.requestParams.addParam("pageBean.numberHas",
				String.valueOf(activity.beanList.size()));
		// fetch hands its response back to this call, so loadList waits for the server on whatever
		// thread calls it.
		ApiResponse response = activity.requestParams.fetch(
				"https://app.example/app/dating_viewDatingList.action",
				MeetingViewListBean.class);
		// Only status 0 with a non-null body and a non-null list counts as success; every other
		// outcome sends message 2 instead.
		if (response.getStatus() == 0) {
			ResultBody page = response.getBody();
			if (page != null) {
				ArrayList list = page.getList();
				if (list != null) {
					// The merge runs on the UI thread because the adapter reads beanList there
					// while drawing rows.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (mode == 1) {
								// On a next-page load, an empty page does not touch the list; it
								// switches the footer to view type 2.
								if (list.size() > 0) {
									activity.beanList.addAll(list);
								} else {
									activity.footerView.setViewType(2);
								}
							} else if (mode == 2) {
								// On a refresh, the whole list is replaced by the returned page,
								// and the footer is reset to view type 1.
								activity.beanList.clear();
								activity.beanList.addAll(0, list);
								activity.footerView.setViewType(1);
							} else if (mode == 3) {
								// On a latest load, more than 10 new entries replace the list and
								// fewer are appended: 8 entries are added after the existing ones,
								// while 15 entries replace them.
								if (list.size() > 10) {
									activity.beanList.clear();
								}
								activity.beanList.addAll(list);
							}
						}
					});
					activity.sendMsg(3);
					// Marks the list for writing at the next onPause.
					activity.hasNewData = true;
				} else {
					activity.sendMsg(2);
				}
			} else {
				activity.sendMsg(2);
			}
		} else {
			activity.sendMsg(2);
		}
		// Posted with runOnUiThread so PublicListRefreshTask runs on the main thread whatever
		// thread calls this.
		if (mode != 1) {
			// Only refresh and latest loads post the refresh task; next-page loads skip it.
			activity.runOnUiThread(new PublicListRefreshTask(activity));
		}
	}

	static void resetPageNumber(MeetingPublicListActivity activity) {
		activity.pageNumber = 1;
	}

	/**
	 * Sets the pending mode to 2. It reuses one PublicListReloadTask across calls, creating it on
	 * the first call, and starts a new thread for it unless loading is true.
	 */
	static void startRefresh(MeetingPublicListActivity activity) {
		activity.pendingMode = 2;
		if (activity.runnable == null) {
			activity.runnable = new PublicListReloadTask(activity);
		}
		if (!activity.loading) {
			activity.dealThread = new Thread(activity.runnable);
			activity.dealThread.start();
		}
	}

	@Override
	protected void createHandle() {
		this.handler = new PublicListHandler(this);
	}

	/**
	 * Lets other objects deliver an activity result to the protected onActivityResult.
	 */
	public final void dispatchActivityResult(int requestCode, int resultCode,
			Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// On an OK result for request code 124, the list goes back to the top. Smooth
			// scrolling is used above API level 7; older versions jump to the first row after the
			// header.
			case 124:

				if (this.listView != null) {
					if (Build.VERSION.SDK_INT > 7) {
						this.listView.smoothScrollToPosition(0);
					} else {
						this.listView.setSelectionAfterHeaderView();
					}
				}

				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_list_public);
		// One list instance is shared by the adapter, the observable holder and loadList, so a
		// change through any of them is seen by the others.
		beanList = new ArrayList();
		// getParent returns the activity that hosts this one when it is embedded. The location
		// tracker, footer and area store are built on that context.
		baseContext = getParent();
		createHandle();
		locationTracker = new LocationTracker(baseContext);
		pageSize = 20;
		fileName = "meeting_public_list.dat";
		getLocalData();
		mAnimationView = findViewById(R.id.gif_animation);
		findViewById(R.id.meeting_list_public_btnMeeting).setOnClickListener(clickListener);
		listView = ((DropListView) findViewById(R.id.meeting_list_public_listview));
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new PublicListRefreshListener(this));
		listView.setFirst();
		listView.setClickRun(clickTask);
		MeetingPublicAdapter adapter = new MeetingPublicAdapter(this, beanList,
				this.mAnimationView);
		this.baseAdapter = adapter;
		publicAdapter = adapter;
		listView.setAdapter(adapter);
		// The holder is a singleton. The adapter is registered as its observer and beanList is
		// installed as its list, so changes made through it elsewhere reach this adapter on the
		// next onResume.
		dataHolder = BeanListObservable.getInstance();
		dataHolder.addObserver(adapter);
		dataHolder.setList(beanList);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		mRunnable = new PublicListNextPageTask(this);
		listView.setOnScrollListener(new PublicListScrollListener(this));
		areaStore = new DbOperate(baseContext);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the adapter so the singleton stops calling into this destroyed screen.
		if (dataHolder != null && publicAdapter != null) {
			dataHolder.deleteObserver(publicAdapter);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (hasNewData) {
			writeData();
			hasNewData = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once, on the first resume. With a saved model it sends message 5 and shows the
		// saved update time; otherwise it creates an empty PageDataModel and sends message 1.
		if (needLoad) {
			if (savedModel != null) {
				this.sendMsg(5);
				listView.setUpdateText(savedModel.getUpDate());
			} else {
				savedModel = new PageDataModel();
				this.sendMsg(1);
			}
			needLoad = false;
		}
		// Pending holder changes, such as a reply added on another screen, are pushed to observers
		// and then cleared, so each change triggers one notification.
		if (dataHolder != null && dataHolder.hasChanged()) {
			dataHolder.notifyObservers();
			dataHolder.clearChanged();
		}
	}
}
