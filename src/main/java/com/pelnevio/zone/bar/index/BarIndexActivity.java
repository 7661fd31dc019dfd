/*
 * Shows a two-tab screen listing bars and promotional activities for one area code, with each list
 * backed by a server query and a local cache. Worker methods such as loadBars, loadActivities,
 * searchBars and refreshBarCache build ApiClient parameters from shared fields (areaCode,
 * searchContent, pageSize, pageIndex, currentPage, barType, the location) and post results as
 * messages to the handler made in createHandle. onBarsLoaded and onActivitiesLoaded take those
 * results, merge them into beanList or actBeanList and update footers and list states. beanList is
 * the same object held by the adapter and BarDataSource, so in-place edits show up after a notify.
 * Dirty flags decide what onPause writes to files and the database.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.bar.winebar.WinebarAddActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.bar.model.BarDataSource;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.db.KeywordDao;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.BarListFooterView;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BarIndexActivity extends NewBaseActivity {
	/**
	 * MSG_ACTIVITY_DETAIL and MSG_ACTIVITY_DETAIL_RESULT share the value 9602, so the request code
	 * used to start the detail screen lands in the MSG_ACTIVITY_DETAIL_RESULT case of
	 * onActivityResult.
	 */
	private final int MSG_ACTIVITY_LOADED = 9600;
	private final int MSG_LIMIT_REACHED = 9601;
	private final int MSG_ACTIVITY_DETAIL = 9602;
	private final int MSG_ACTIVITY_DETAIL_RESULT = 9602;
	private final int MSG_BAR_ADDED = 9603;
	private final int MSG_CACHED_BARS = 9604;
	private final int MSG_BARS_LOADED = 9605;
	private final int MSG_BAR_UNUSED = 9606;
	private final int MSG_CITY_UNUSED = 9607;
	ImageView searchImage = null; // 搜索图标
	Button cityButton = null;
	DropListView barList = null;
	AutoCompleteTextView searchEdit = null;
	private Button addButton;
	TextView noWineText;
	private final int REQUEST_CITY = 12;
	private boolean firstResume = true;
	ApiClient request = null;// 网络请求
	String areaCode = "0755";
	/**
	 * Volatile because worker threads and the UI thread both read and write it; onBarsLoaded and
	 * searchBars set it back to false.
	 */
	volatile boolean loading = false;// 是否加载中
	DbOperate cacheStore = null;
	Timer refreshTimer = null;
	BarDbOperate cacheManager = null;// 缓存及恢复酒吧数据的工具
	/**
	 * Read by onBarsLoaded: 0 means an append page came back empty and switches the footer to type
	 * 2; 1 shows the no-update toast when there is no search text; onBarsLoaded resets it to -1.
	 */
	int loadState = -1;
	ListFooterView listFooter;
	private final int MSG_REFRESH_DONE = 1011;
	private final int MSG_BAR_ERROR = 1009;
	private final int MSG_BARS_UPDATED = 1014;
	private final int MSG_CITY_CHANGED = 1015;
	private final int MSG_SEARCH_DONE = 1016;
	private final int MSG_ACTIVITY_DONE = 1017;
	/**
	 * Set when onBarsLoaded adds rows; onPause writes the list to file and database only while it
	 * is true, then clears it.
	 */
	boolean barsDirty = false;// 是否需要重新加入缓存
	boolean activitiesDirty = false;// 是否需要重新缓存优惠活动
	String cityName = null;// 城市名称
	ActivityBean selectedActivity;
	String pendingName = null;
	boolean locationUpdated = false;
	/**
	 * Sent as bar.barType on every bar query; a city change resets it to "-1".
	 */
	String barType = "-1";
	private BarDataSource barDataSource = null;
	LinearLayout poiLayout, downLayout;
	TextView poiTab;
	TextView actTab;
	DropListView actList;
	LinearLayout actListLayout;
	ApiResponse actResponse;
	ArrayList actBeanList;
	BarActAdapter actAdapter;
	BarListFooterView barListFooter;
	KeywordDao keywordHistory;// 关键词
	KeywordAdapter keywordAdapter;// 关键词
	ActivityRequests activityQuery;
	String presetKeyword;

	// 加载优惠活动列表
	void loadActivities() {
		// 翻页加载时最多加载90条
		if (currentPage != 1 && actBeanList != null && actBeanList.size() >= 90) {
			// Only paging requests (currentPage other than 1) are capped; a first-page load still
			// runs when 90 or more activities are already held.
			sendMsg(MSG_LIMIT_REACHED);
		} else {
			if (activityQuery == null) {
				activityQuery = new ActivityRequests();
			}
			// Fields are copied to locals once, so every parameter of this request comes from the
			// same snapshot even if the UI thread changes the fields while the request is being
			// built.
			ActivityRequests query = activityQuery;
			int mode = loadMode;
			String code = areaCode;
			int size = pageSize;
			int page = currentPage;
			String content = searchContent;
			Location location = BarMainActivity.waitForLocation();
			ApiClient client = new ApiClient();
			client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
			client.addParam("areaCode", code);
			// Mode 1 always asks for page 1 and mode 2 for currentPage, both sized by pageSize;
			// e.g. mode 2, page 3, size 15 sends pageIndex=3 and pageSize=15. Any other mode sends
			// no paging or content parameters.
			switch (mode) {
			case 1:
				client.addParam("pageBean.pageIndex", "1");
				client.addParam("pageBean.pageSize", String.valueOf(size));
				if (content != null) {
					client.addParam("content", content);
				}
				break;
			case 2:
				client.addParam("pageBean.pageIndex", String.valueOf(page));
				client.addParam("pageBean.pageSize", String.valueOf(size));
				if (content != null) {
					client.addParam("content", content);
				}
				break;
			default:
				break;
			}
			// Coordinates are added only when a location is available; otherwise the query runs
			// without them.
			if (location != null) {
				client.addParam("longitude", "" + location.getLongitude());
				client.addParam("latitude", "" + location.getLatitude());
			}
			actResponse = client.fetch(
					"http://api.nightlife.example/service/activity_selectByParams.action",
					ActivityBean.class);
			// The response is kept in actResponse and also passed in the message.
			sendMsg(MSG_ACTIVITY_LOADED, actResponse);
		}
	}

	// 优惠活动加载完成后刷新列表
	void onActivitiesLoaded(ApiResponse response) {
		// Only a non-null response with status 0 counts as success.
		if (response != null && response.getStatus() == 0) {
			ResultBody page = response.getBody();
			if (page != null) {
				ArrayList list = page.getList();
				int size = list != null ? list.size() : 0;
				// Rows are merged only when the page is non-empty, so an empty refresh keeps the
				// old list. In mode 1 the old rows are replaced; otherwise the page is appended.
				if (list != null && size > 0 && actBeanList != null) {
					if (loadMode == 1 && actBeanList != null) {
						actBeanList.clear();
					}
					actBeanList.addAll(list);
					activitiesDirty = true;
				}
				// A short page means no further pages: with pageSize 15, a page of 7 rows switches
				// the footer to type 2.
				if (size < pageSize && listFooter != null) {
					listFooter.setViewType(2);
				}
			}
			actList.setWhichState(3);
		} else {
			// A server message is shown only when the status is non-zero and the text is
			// non-empty; a null response shows no toast.
			activitiesDirty = false;
			if (response != null && response.getStatus() != 0) {
				String message = response.getMsg();
				if (!TextUtils.isEmpty(message)) {
					GToast.showTextToast(baseContext, message);
				}
			}
			actList.setWhichState(1);
		}
		if (listFooter != null) {
			listFooter.refreshFooter();
		}
		if (actAdapter != null) {
			actAdapter.notifyDataSetChanged();
		}
		if (actList != null) {
			actList.finishRefresh();
		}
	}

	// 酒吧数据加载完成后刷新列表，mode与loadBars的参数一致
	void onBarsLoaded(ArrayList list, int mode) {
		// Mode 1 replaces rows only on a non-empty result, so an empty result keeps what is shown.
		// Mode 2 always clears, so an empty result empties the list. Other modes, such as paging
		// mode 0, append, and an empty page sets loadState to 0. Modes 1 and 2 reset pageIndex to
		// 1.
		if (beanList != null) {
			switch (mode) {
			case 1:
				if (list.size() > 0) {
					beanList.clear();
					beanList.addAll(list);
					barsDirty = true;
					pageIndex = 1;
				}
				break;
			case 2:
				beanList.clear();
				pageIndex = 1;
				if (list.size() > 0) {
					beanList.addAll(list);
					barsDirty = true;
				}
				break;
			default:
				if (list.size() > 0) {
					beanList.addAll(list);
					barsDirty = true;
				} else {
					loadState = 0;
				}
				break;
			}
			// The load-more footer is hidden while the list holds fewer than one page; e.g. 10
			// rows with pageSize 15 hides it.
			if (beanList.size() < pageSize) {
				barListFooter.setVisibility(View.GONE);
			} else {
				barListFooter.setVisibility(View.VISIBLE);
			}
		}
		if (loadState == 0) {
			barListFooter.setViewType(2);
		} else if (loadState == 1 && "".equals(searchContent)) {
			GToast.showToast(baseContext, R.string.no_update);
		}
		barListFooter.resetFooter();
		// Three outcomes. With rows, the list is shown, the add-bar panel is hidden and
		// MSG_BARS_UPDATED is posted. With no rows and non-empty search text, the list is hidden
		// and an add-bar prompt naming the city, if known, is shown. With no rows and no search
		// text, the list visibility is left unchanged.
		if (beanList != null && beanList.size() > 0) {
			barList.setWhichState(3);
			barList.setVisibility(View.VISIBLE);
			barList.finishRefresh();
			downLayout.setVisibility(View.GONE);
			sendMsg(MSG_BARS_UPDATED);
		} else if (searchContent != null && !"".equals(searchContent)) {
			// 搜索无结果，提示添加酒吧
			barList.setWhichState(3);
			barList.setVisibility(View.GONE);
			if (cityName != null && !"".equals(cityName)) {
				noWineText.setText(getString(R.string.bar_add_hint, cityName));
			} else {
				noWineText.setText(getString(R.string.bar_add_np_hint));
			}
			downLayout.setVisibility(View.VISIBLE);
		}
		changeUi();
		progressBar.setVisibility(View.GONE);
		searchImage.setVisibility(View.VISIBLE);
		// Clearing these lets the next load start and keeps a stale state from affecting the next
		// result.
		loadState = -1;
		loading = false;
		if (barList != null) {
			barList.finishRefresh();
		}
	}

	void markLocationUpdated() {
		locationUpdated = true;
	}

	final void runClickTask() {
		// Each call starts clickRunnable on a new thread; nothing here stops two runs from
		// overlapping.
		new Thread(clickRunnable).start();
	}

	void openActivityDetail(ActivityBean bean) {
		// The detail screen opens only when a network is available; otherwise only a toast is
		// shown.
		if (DeviceUtil.isNetworkAvailable(this)) {
			Intent intent = new Intent(baseContext, ActionDetailActivity.class);
			intent.putExtra("activity", bean);
			startActivityForResult(intent, MSG_ACTIVITY_DETAIL);
		} else {
			GToast.showToast(baseContext, R.string.no_net_connect);
		}
	}

	final void startLoadBars() {
		initLoadBarsTask();
		new Thread(loadBarsTask).start();
	}

	Runnable loadBarsTask;

	/**
	 * Created once and reused by startLoadBars; onDestroy nulls it, so a later call would build a
	 * new one.
	 */
	final void initLoadBarsTask() {
		if (loadBarsTask == null) {
			loadBarsTask = new NetworkCheckRunnable(this);
		}
	}

	// 从服务器加载酒吧列表
	void loadBars(int mode) {
		// 首项barType为"1"时取第二项的id作为maxId
		if (beanList != null && beanList.size() > 0) {
			// maxId comes from the first row unless that row's barType is "1", in which case the
			// second row is used. E.g. rows [type "1" id 50, type "0" id 42] give maxId 42. A
			// single row of type "1" leaves maxId unchanged.
			BarIndexBean bean = (BarIndexBean) beanList.get(0);
			if (!"1".equals(bean.getBarType())) {
				maxId = bean.getId();
			} else if (beanList.size() > 1) {
				maxId = ((BarIndexBean) beanList.get(1)).getId();
			}
		}
		request = new ApiClient();
		request.addParam("bar.barType", barType);
		request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		request.addParam("bar.areaCode", areaCode);
		// Mode 0 pages forward at pageIndex, mode 1 adds the latest flag on page 1, mode 2 asks
		// for page 1 without it, and mode 4 asks for a single row with no maxId. Any other mode
		// sends no paging parameters.
		switch (mode) {
		case 0:
			request.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
			request.addParam("pageBean.pageSize", String.valueOf(pageSize));
			request.addParam("pageBean.maxId", "0");
			break;
		case 1:
			request.addParam("latest", "1");
			request.addParam("pageBean.pageIndex", "1");
			request.addParam("pageBean.pageSize", String.valueOf(pageSize));
			request.addParam("pageBean.maxId", "0");
			break;
		case 2:
			request.addParam("pageBean.pageIndex", "1");
			request.addParam("pageBean.pageSize", String.valueOf(pageSize));
			request.addParam("pageBean.maxId", "0");
			break;
		case 4:
			request.addParam("pageBean.pageIndex", "1");
			request.addParam("pageBean.pageSize", String.valueOf(1));
			break;
		default:
			break;
		}
		// searchContent starts as an empty string, so name is sent, possibly empty, unless the
		// field has been set to null.
		if (searchContent != null) {
			request.addParam("name", searchContent);
		}
		// The location is stored in loc, which refreshBarCache later reuses without asking for it
		// again.
		loc = BarMainActivity.waitForLocation();
		if (loc != null) {
			request.addParam("bar.longitude", "" + loc.getLongitude());
			request.addParam("bar.latitude", "" + loc.getLatitude());
		}
		ApiResponse response = request.fetch(
				"http://api.nightlife.example/service/bar_selectByParams.action",
				BarIndexBean.class);
		// On status 0 the list is posted together with mode, which onBarsLoaded uses to choose
		// replace or append. Any other status posts MSG_BAR_ERROR.
		if (response.getStatus() == 0) {
			if (barList != null) {
				barList.setWhichState(3);
			}
			ResultBody page = response.getBody();
			if (page != null) {
				ArrayList list = page.getList();
				if (list != null) {
					sendMsg(MSG_BARS_LOADED, list, mode);
				}
			}
		} else {
			if (barList != null) {
				barList.setWhichState(1);
			}
			sendMsg(MSG_BAR_ERROR);
		}
	}

	// 先在本地缓存中搜索，无结果且有网络时再从服务器加载
	void searchBars(String keyword) {
		// Built lazily here because onDestroy sets it to null.
		if (cacheManager == null) {
			cacheManager = new BarDbOperate();
		}
		ArrayList list = cacheManager.searchBars(cacheStore, keyword, areaCode);
		// A cache hit posts the cached rows without going to the network. A miss while offline
		// only ends the search. A miss while online resets maxId and starts clickRunnable on a new
		// thread.
		if (list != null && list.size() > 0) {
			sendMsg(MSG_CACHED_BARS, list);
			sendMsg(MSG_SEARCH_DONE);
			loading = false;
		} else if (!DeviceUtil.isNetworkAvailable(baseContext)) {
			loading = false;
			sendMsg(MSG_SEARCH_DONE);
		} else {
			loading = false;
			maxId = "0";
			runClickTask();
		}
	}

	void disableRefresh() {
		allowRefresh = false;
	}

	// 拉取当前城市的最新酒吧数据并存入本地缓存
	void refreshBarCache() {
		// Asks for up to 200 of the latest bars for the area in one page, using the saved location
		// if any, and stores the raw JSON in the database.
		ApiClient client = new ApiClient();
		client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		client.addParam("bar.areaCode", areaCode);
		client.addParam("latest", "1");
		client.addParam("pageBean.pageIndex", "1");
		client.addParam("pageBean.pageSize", "200");
		client.addParam("pageBean.maxId", "0");
		if (loc != null) {
			client.addParam("bar.longitude", "" + loc.getLongitude());
			client.addParam("bar.latitude", "" + loc.getLatitude());
		}
		client.enableOfflineMode();
		String json = client.fetch(
				"http://api.nightlife.example/service/bar_selectByParams.action",
				BarIndexBean.class).getRawJson();
		// Locks the same cacheStore object that onDestroy locks before nulling cacheStore and
		// cacheManager. The null check inside the lock skips the save if teardown ran first.
		DbOperate store = cacheStore;
		if (json != null && store != null) {
			synchronized (store) {
				if (cacheStore != null && cacheManager != null) {
					cacheManager.saveBarsFromJson(cacheStore, json);
				}
			}
		}
	}

	void runUpdateTask() {
		if (updateTask == null) {
			// Created once, then posted to the UI thread on every call.
			updateTask = new IndexRefreshRunnable(this);
		}
		runOnUiThread(updateTask);
	}

	// 获取优惠活动
	protected final void loadActivitiesAsync() {

		ActivityRefreshThread activityRefresh = new ActivityRefreshThread(this, (byte) 0);
		// Runs on the shared thread pool rather than on a new thread.
		ExecutorHolder.threadPool.execute(activityRefresh);
	}

	@Override
	protected void createHandle() {
		handler = new BarIndexHandler(this);
	}

	protected final void checkActivityImage(ActivityBean actBean) {
		// Beans already marked "1" are skipped, so a failed image is not tried again. A null
		// bitmap or an IOException marks the bean.
		if (!"1".equals(actBean.getErr())) {// 图片加载失败，不显示
			String imgUrl = actBean.smallImgUrl;
			try {
				if (loadBitmap(imgUrl) == null) {
					actBean.err = "1";
				}
			} catch (IOException e) {
				actBean.err = "1";
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {

		switch (requestCode) {
		case REQUEST_CITY:
			// On a new city, the name and area code are taken from the result, maxId and barType
			// are reset, and two worker threads start (clickRunnable and loadBarsTask). The saved
			// model is updated as well.
			if (resultCode == RESULT_OK) {
				cityName = data.getExtras().getString("city");
				cityButton.setText(cityName);

				areaCode = data.getExtras().getString("areaCode");

				maxId = "0";
				sendMsg(MSG_CITY_CHANGED);
				sendMsg(1012);
				barType = "-1";
				runClickTask();
				startLoadBars();
				if (savedModel != null) {
					savedModel.setName(cityName);
					savedModel.setAreaCode(areaCode);
				}

			}
			break;
		case MSG_ACTIVITY_DETAIL_RESULT:
			if (resultCode == RESULT_OK && selectedActivity != null
					&& data != null) {
				int isCollect = data.getIntExtra("isCollect", -1);
				// Only 0 and 1 are applied; a missing extra gives -1 and is ignored. isFavorites
				// is stored as the text "0" or "1".
				if (isCollect == 1 || isCollect == 0) {
					selectedActivity.isFavorites = String.valueOf(isCollect);
					if (actAdapter != null) {
						actAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.barindex_main, null);
		Drawable backDrawable = getResources().getDrawable(R.drawable.bar_index_bg);
		view.setBackgroundDrawable(backDrawable);
		setContentView(view);
		baseContext = BarIndexActivity.this;
		createHandle();

		if (cacheManager == null)
			cacheManager = new BarDbOperate();
		barList = (DropListView) findViewById(R.id.bar_index_list);
		// This one list is handed to the adapter and to BarDataSource, so onBarsLoaded edits it in
		// place instead of replacing it.
		beanList = new ArrayList<>();
		BarIndexAdapter adapter = new BarIndexAdapter(baseContext, beanList);
		baseAdapter = adapter;
		barList.setAdapter(adapter);

		barDataSource = BarDataSource.getInstance();
		barDataSource.addObserver(adapter);
		barDataSource.setBeans(beanList);

		fileName = "bar_pub.dat";
		// pageSize 15 sets both the page size requested and the short-page checks in onBarsLoaded
		// and onActivitiesLoaded.
		pageSize = 15;

		// Activities saved by onPause are restored here; if none were saved, an empty list is made
		// before the adapter is created.
		PageDataModel model = getLocalData("act_pub.dat");// 优惠活动本地数据
		if (model != null) {
			actBeanList = model.getBeanList();
		}

		Intent intent = getIntent();
		if (intent != null) {
			presetKeyword = intent.getStringExtra("p_key");
		}

		cityName = getString(R.string.cityName);
		searchImage = (ImageView) findViewById(R.id.search_img);
		searchImage.setOnClickListener(clickListener);
		progressBar = (ProgressBar) findViewById(R.id.progress_small);
		cleanButton = (ImageView) findViewById(R.id.clean_content_img);
		cleanButton.setOnClickListener(clickListener);
		searchEdit = (AutoCompleteTextView) findViewById(R.id.edit_content);
		searchEdit.addTextChangedListener(searchWatcher);

		keywordHistory = new KeywordDao(baseContext);

		keywordHistory.open();

		keywordAdapter = new KeywordAdapter(baseContext, keywordHistory,
				presetKeyword);
		searchEdit.setAdapter(keywordAdapter);
		searchEdit.setOnTouchListener(new TouchTimerListener(this));
		poiTab = (TextView) findViewById(R.id.poi_tr);
		poiTab.setOnClickListener(clickListener);
		actTab = (TextView) findViewById(R.id.act_tr);
		actTab.setOnClickListener(clickListener);
		actTab.setBackgroundResource(R.drawable.switch_txt_press);

		actList = (DropListView) findViewById(R.id.bar_act_list);
		listFooter = new ListFooterView(baseContext);
		listFooter.setNoMore(R.string.no_more);
		listFooter.setMoreRes(R.string.str_click_more);

		poiLayout = (LinearLayout) findViewById(R.id.lay_poi);

		actListLayout = (LinearLayout) findViewById(R.id.bar_act_list_lay);
		if (actBeanList == null) {
			actBeanList = new ArrayList<ActivityBean>();
		}
		actAdapter = new BarActAdapter(baseContext, actBeanList);
		actList.setAdapter(actAdapter);

		downLayout = (LinearLayout) findViewById(R.id.bar_down_lay);
		addButton = (Button) findViewById(R.id.btn_add);
		noWineText = (TextView) findViewById(R.id.txt_no_wine);

		TouchBlockListener touchListener = new TouchBlockListener(this);
		barList.setOnTouchListener(touchListener);
		actList.setOnTouchListener(touchListener);

		barList.setOnItemClickListener(new BarItemClickListener(this));
		barList.setOnRefreshListener(new BarIndexRefreshListener(this));
		barList.setClickRun(clickRunnable);
		actList.setOnRefreshListener(new BarIndexPullRefreshListener(this));

		barListFooter = new BarListFooterView(baseContext);
		barListFooter.setCustText(getString(R.string.no_search_add));
		barListFooter.setClass(WinebarAddActivity.class, areaCode);

		barList.setOnScrollListener(new LoadMoreScrollListener(this));
		actList.setOnScrollListener(new FooterScrollListener(this));
		actList.setOnItemClickListener(new BarItemClickListener2(this));

		cityButton = (Button) findViewById(R.id.selCity_btn);
		cityButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);

		// Keywords are fetched only when online, while the area-code fetch always starts, after
		// cacheStore has been created.
		if (DeviceUtil.isNetworkAvailable(baseContext)) {
			KeywordFetchRunnable refreshRun = new KeywordFetchRunnable(this);
			new Thread(refreshRun).start();
			actList.setFirst();
		}
		cacheStore = new DbOperate(baseContext);
		AreaCodeFetcher areaCodeFetcher = new AreaCodeFetcher(this);
		new Thread(areaCodeFetcher).start();

	}

	@Override
	protected void onDestroy() {
		if (barDataSource != null) {
			// Unregisters the adapter from the BarDataSource singleton so it no longer receives
			// updates.
			barDataSource.deleteObserver((BarIndexAdapter) baseAdapter);
		}
		if (cacheManager != null)
			cacheManager.saveBarList(cacheStore, beanList);

		barListFooter = null;
		super.onDestroy();

		activityQuery = null;
		loadBarsTask = null;

		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;

		}
		if (keywordHistory != null) {
			keywordHistory.close();
		}

		clickRunnable = null;
		refreshTask = null;
		// Pairs with the lock in refreshBarCache, so a cache save in progress finishes before both
		// references are nulled.
		synchronized (cacheStore) {
			cacheManager = null;
			cacheStore = null;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Bars go to both file and database only when changed; barsDirty is cleared after the
		// database save.
		if (barsDirty) {
			writeData();
		}
		if (activitiesDirty) {
			writeData(actBeanList, "act_pub.dat");
			activitiesDirty = true;
		}

		if (cacheManager != null && barsDirty) {
			cacheManager.saveBarList(cacheStore, beanList);
			barsDirty = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs only on the first resume. With a saved model and no network, the saved city, area
		// code and update time are restored. Otherwise a model is ensured and a location fetch
		// starts on a new thread.
		if (firstResume) {
			getLocalData();
			if (savedModel != null
					&& !DeviceUtil.isNetworkAvailable(baseContext)) {
				cityName = savedModel.getName();
				areaCode = savedModel.getAreaCode();
				barList.setUpdateText(savedModel.getUpDate());
				sendMsg(80);

			} else {
				if (savedModel == null)
					savedModel = new PageDataModel();

				LocationFetchRunnable trueRun = new LocationFetchRunnable(this);
				new Thread(trueRun).start();
			}
			firstResume = false;
		}
		// Passes on changes made to the shared data while this screen was not in front, which
		// reaches BarIndexAdapter.update.
		if (barDataSource != null && barDataSource.hasChanged()) {
			barDataSource.notifyObservers();
			barDataSource.clearChanged();
		}
	}

	ImageView cleanButton;
	Runnable dismissTask = new UpdateTimeRunnable(this), updateTask;
	private Runnable clickRunnable = new StartLoadingRunnable(this);
	Runnable pendingTask = new PrefetchRunnable(this);
	private View.OnClickListener clickListener = new IndexClickListener(this);
	ProgressBar progressBar = null;
	/**
	 * Read by loadActivities: 1 reloads page 1 and replaces rows, 2 requests currentPage and
	 * appends.
	 */
	int loadMode = 1;
	boolean allowRefresh = true;
	TimerTask refreshTask = new BarIndexRefreshTimerTask(this);

	/**
	 * Page counter for the activity list; the bar list uses pageIndex instead.
	 */
	int currentPage = 1;
	boolean isFirstLoad = true;
	boolean actFirstLoad = true;

	String searchContent = "";
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	String lastQuery = null;
	int retryCount = 0;

}
