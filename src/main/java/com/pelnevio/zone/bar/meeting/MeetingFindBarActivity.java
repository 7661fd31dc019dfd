/*
 * Lists nearby bars for one area in a pull-to-refresh list, paging through the bar search service.
 * On the first onResume a worker thread waits briefly for a location, maps its city to an area
 * code and posts 1012 if one is found. A city picked in the selection screen also posts 1012,
 * after maxId is reset. loadBars builds each request from areaCode, paging, maxId and coordinates,
 * calls fetch on the calling thread and applies the rows on the UI thread before posting 88. The
 * handler and the click, refresh and scroll listeners all receive this activity and act on its
 * fields.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pelnevio.common.LocationSource;
import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.BarDbOperate;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.DropListView;

import java.util.ArrayList;

public class MeetingFindBarActivity extends NewBaseActivity {
	
	/**
	 * onActivityResult acts only on this request code, and only when the result is RESULT_OK.
	 */
	private final int  REQUEST_SELECT_CITY = 12;
	private boolean firstResume = true;
	ApiClient request = null;
	/**
	 * Sent as bar.areaCode until a location lookup or a city choice replaces it.
	 */
	String areaCode = "0755";
	//地区名
	String cityName;
	volatile boolean loading = false;
	//地区名区域码数据库访问
	DbOperate cityCodeStore = null;
	BarDbOperate indexHelper = null;
	//当前列表显示的状态
	int listState = -1;

	private final int MSG_NO_LOCATION = 1011;
	private final int MSG_NETWORK_ERROR = 1009;
	private final int MSG_LOADING_HEAD = 1014;
	int currentIndex = 0;
	DropListView barListView = null;
	private Button selectCityButton;
	private Button backButton = null;
	View footerView;

	/**
	 * 请求酒吧列表，mode: 0 下一页，1 最新，2 刷新第一页
	 */
	static void loadBars(final MeetingFindBarActivity activity, final int mode) {
		// A new client is made on each call. The field holds it during the fetch and is set to
		// null after the fetch returns.
		activity.request = new ApiClient();
		activity.request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		activity.request.addParam("bar.areaCode", activity.areaCode);
		// Only modes 0, 1 and 2 add paging fields. Any other mode sends just the area, maxId and
		// coordinates.
		switch (mode) {
		case 0:
			activity.request.addParam("pageBean.pageIndex", "" + activity.pageIndex);
			activity.request.addParam("pageBean.pageSize", "" + activity.pageSize);
			break;
		case 1:
			activity.request.addParam("latest", "1");
			// fall through
		case 2:
			activity.request.addParam("pageBean.pageIndex", "1");
			activity.request.addParam("pageBean.pageSize", String.valueOf(activity.pageSize));
			break;
		default:
			break;
		}
		// maxId is sent in every mode. Modes 1 and 2 set it to the id of the first returned bar,
		// and choosing a city resets it to "0".
		activity.request.addParam("pageBean.maxId", activity.maxId);
		activity.loc = activity.locationTracker.getLocation();
		// Without a location no request is made. MSG_NO_LOCATION is posted instead and beanList is
		// left unchanged.
		if (activity.loc == null) {
			activity.sendMsg(activity.MSG_NO_LOCATION);
		} else {
			activity.request.addParam("bar.longitude", String.valueOf(activity.loc.getLongitude()));
			activity.request.addParam("bar.latitude", String.valueOf(activity.loc.getLatitude()));
			ApiResponse response = activity.request.fetch("http://app.example/service/bar_selectByParams.action",
					BarIndexBean.class);
			// A non-zero status posts MSG_NETWORK_ERROR. A zero status with a null body or list
			// posts nothing.
			if (response.getStatus() == 0) {
				ResultBody body = response.getBody();
				if (body != null) {
					final ArrayList list = body.getList();
					if (list != null) {
						// beanList is the list the adapter was built with, so it is changed only
						// on the UI thread. Message 88 follows in every mode.
						activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						// Example: mode 2 with 15 rows clears beanList, adds the 15 rows and takes
						// maxId from row 0. Mode 1 with no rows leaves beanList as it was and sets
						// listState to 1, while mode 2 with no rows empties the list first.
						switch (mode) {
						case 1:
							if (list.size() > 0) {
								activity.beanList.clear();
								activity.beanList.addAll(list);
								BarIndexBean bean = (BarIndexBean) list.get(0);
								if (bean != null) {
									activity.maxId = bean.getId();
								}
							} else {
								activity.listState = 1;
							}
							break;
						case 2:
							activity.beanList.clear();
							if (list.size() > 0) {
								activity.beanList.addAll(list);
								BarIndexBean bean = (BarIndexBean) list.get(0);
								if (bean != null) {
									activity.maxId = bean.getId();
								}
							} else {
								activity.listState = 1;
							}
							break;
						// Mode 0 and any other mode append, so pages accumulate; an empty page
						// sets listState to 0.
						default:
							if (list.size() > 0) {
								activity.beanList.addAll(list);
							} else {
								activity.listState = 0;
							}
							break;
						}
						activity.sendMsg(88);
						}
						});
					}
				}
			} else {
				activity.sendMsg(activity.MSG_NETWORK_ERROR);
			}
			activity.request = null;
		}
	}

	/**
	 * listState becomes 1 when a first-page load returns no rows and 0 when a next-page load does.
	 * This puts it back to -1.
	 */
	static void resetListState(MeetingFindBarActivity activity) {
		activity.listState = -1;
	}
	
	@Override
	protected void createHandle() {
		handler = new MeetingFindBarHandler(this);
	}

	/**
	 * 选择城市后的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SELECT_CITY:
			if (resultCode == RESULT_OK) {
				// The picker's result must carry the area and areaCode extras. maxId goes back to
				// "0" so the new area is fetched from its start, and the list then scrolls to the
				// top.
				cityName = data.getExtras().getString("area");
				areaCode = data.getExtras().getString("areaCode");
				maxId = "0";
				sendMsg(1012);
				barListView.setSelection(0);
			}
			break;
		}
	}

	private View.OnClickListener clickListener = new FindBarClickListener(this);

	Runnable areaCodeTask = new FindBarLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_findbar_layout);
		baseContext = this;
		createHandle();
		indexHelper = new BarDbOperate();
		cityCodeStore = new DbOperate(baseContext);
		beanList = new ArrayList<>();
		locationTracker = new LocationTracker(baseContext);
		// 15 is sent as pageBean.pageSize in every paged request.
		pageSize = 15;

		cityName = getString(R.string.cityName);

		MeetingFindBarAdapter adapter = new MeetingFindBarAdapter(baseContext, beanList);
		baseAdapter = adapter;

		barListView = (DropListView) findViewById(R.id.bar_index_list);
		barListView.setAdapter(adapter);
		barListView.setOnItemClickListener(new BarItemClickListener(this));
		barListView.setOnRefreshListener(new BarRefreshListener(this));

		//底部加载文字layout
		footerView = LayoutInflater.from(baseContext).inflate(R.layout.list_foot_view, null);
		footerView.setVisibility(View.VISIBLE);

		barListView.setOnScrollListener(new BarScrollListener(this));
		selectCityButton = (Button) findViewById(R.id.selCity_btn);
		selectCityButton.setOnClickListener(clickListener);
		backButton = (Button) findViewById(R.id.meeting_findbar_back);
		backButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location thread checks cityCodeStore for null before its lookup, so dropping it here
		// skips that lookup.
		indexHelper = null;
		cityCodeStore = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// firstResume limits the location lookup to the first onResume; later resumes keep the
		// current list and area.
		if (firstResume) {
			if (beanList == null) {
				beanList = new ArrayList<>();
			} else if (beanList.size() > 0) {
				barListView.setVisibility(View.VISIBLE);
			}
			new Thread(new Runnable() {
			@Override
			public void run() {
			loc = locationTracker.getLocation();
			//定位最多再尝试4秒
			int i = 0;
			// Example: with no fix, getLocation is called once and then up to four more times, one
			// second apart. loc can still be null after that.
			while (loc == null && i < 4) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loc = locationTracker.getLocation();
				i++;
			}

			// Only a non-empty code replaces the area and posts 1012; otherwise areaCode keeps its
			// value and nothing is loaded here.
			cityName = LocationSource.getCityName(loc);

			// Check areaCode
			String areaCode = null;
			if (cityCodeStore != null) {
				areaCode = cityCodeStore.queryAreaCode(cityName);
			}

			if (areaCode != null && !"".equals(areaCode)) {
				MeetingFindBarActivity.this.areaCode = areaCode;
				sendMsg(1012);
			}
			}
			}).start();

			firstResume = false;
		}
	}
}
