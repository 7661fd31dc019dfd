/*
 * Screen with two tabs that each list one kind of the current user's data: bars in barIndexList
 * and activities in actList. Each list is a DropListView over an ArrayList that its adapter
 * shares. Loading runs off the UI thread: initRunnable starts at creation, and actRunnable starts
 * the first time the activity tab is opened. requestBarList and requestActList build paged
 * ApiClient requests from the shared pageSize and their own load mode and page index, then hand
 * the results to sendMsg with codes 1542 and 1543. onBarListLoaded and onActListLoaded apply a
 * response to the matching list, its footer and its refresh state.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.activity.ActivityCreateActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

public class BarActManageActivity extends NewBaseActivity implements View.OnClickListener {
    DropListView barIndexList;
    BarIndexAdapter barIndexAdapter;
    ArrayList actBeans;
    DropListView actList;
    BarActAdapter actAdapter;
    ListFooterView barFooter;
    ListFooterView actFooter;
    Runnable actRunnable;
    boolean actLoaded = false;
    /**
     * The values 1542 and 1543 match the literal codes passed to sendMsg by the two request
     * methods.
     */
    private final int msgBarList = 1542;
    private final int msgActList = 1543;
    private final int msgBarRefresh = 1544;
    private final int msgActRefresh = 1545;
    private final int msgExtra = 1546;
    ActivityRequests loader = null;
    /**
     * The activity list has its own page counter; the bar list reads the inherited pageIndex.
     */
    int actPageIndex = 1;
    /**
     * Load modes: 1 clears the list and requests page 1, 2 appends the page named by the page
     * index.
     */
    int actLoadMode = 1;
    int barLoadMode = 1;
    private TextView barTab;
    private TextView actTab;
    private boolean actFirstLoad = true;
    private LinearLayout actLayout = null;
    private int currentTab = 1;

    Runnable initRunnable = new BarActManageRefreshTask(this);

    // Applies a loaded page of the user's bars to the bar list
    static void onBarListLoaded(BarActManageActivity activity, ApiResponse response) {
        if (activity.barLoadMode == 1 && activity.beanList != null) {
            activity.beanList.clear();
        }
        if (response != null && response.getStatus() == 0) {
            ResultBody result = response.getBody();
            if (result != null) {
                ArrayList list = result.getList();
                int size = list != null ? list.size() : 0;
                if (list != null && size > 0 && activity.beanList != null) {
                    activity.beanList.addAll(list);
                }
                if (size < activity.pageSize && activity.barFooter != null) {
                    activity.barFooter.setViewType(2);
                }
            }
            activity.barIndexList.setWhichState(3);
        } else {
            if (response != null && response.getStatus() != 0) {
                String message = response.getMsg();
                if (!TextUtils.isEmpty(message)) {
                    GToast.showTextToast(activity.baseContext, message);
                }
            }
            activity.barIndexList.setWhichState(1);
        }
        if (activity.barFooter != null) {
            activity.barFooter.refreshFooter();
        }
        if (activity.barIndexAdapter != null) {
            activity.barIndexAdapter.notifyDataSetChanged();
        }
        if (activity.barIndexList != null) {
            activity.barIndexList.finishRefresh();
        }
    }

    /**
     * Creates the activity-tab loader once and reuses it after that.
     */
    final void initActRunnable() {
        if (this.actRunnable == null) {
            this.actRunnable = new BarActManageInitTask(this);
        }
    }

    // Applies a loaded page of the user's activities to the activity list
    static void onActListLoaded(BarActManageActivity activity, ApiResponse response) {
        if (activity.actLoadMode == 1 && activity.actBeans != null) {
            activity.actBeans.clear();
        }
        if (response != null && response.getStatus() == 0) {
            ResultBody result = response.getBody();
            if (result != null) {
                ArrayList list = result.getList();
                int size = list != null ? list.size() : 0;
                if (list != null && size > 0 && activity.actBeans != null) {
                    activity.actBeans.addAll(list);
                }
                if (size < activity.pageSize && activity.actFooter != null) {
                    activity.actFooter.setViewType(2);
                }
            }
            activity.actList.setWhichState(3);
        } else {
            if (response != null && response.getStatus() != 0) {
                String message = response.getMsg();
                if (!TextUtils.isEmpty(message)) {
                    GToast.showTextToast(activity.baseContext, message);
                }
            }
            activity.actList.setWhichState(1);
        }
        if (activity.actFooter != null) {
            activity.actFooter.refreshFooter();
        }
        if (activity.actAdapter != null) {
            activity.actAdapter.notifyDataSetChanged();
        }
        if (activity.actList != null) {
            activity.actList.finishRefresh();
        }
    }

    // Requests the user's bars: mode 1 loads the first page, mode 2 the current page
    static void requestBarList(BarActManageActivity activity) {
        if (activity.loader == null) {
            activity.loader = new ActivityRequests();
        }
        ActivityRequests requests = activity.loader;
        int loadMode = activity.barLoadMode;
        int pageSize = activity.pageSize;
        int pageIndex = activity.pageIndex;
        Location location = BarMainActivity.waitForLocation();
        ApiClient request = new ApiClient();
        request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        switch (loadMode) {
            case 1:
                request.addParam("pageBean.pageIndex", "1");
                request.addParam("pageBean.pageSize", String.valueOf(pageSize));
                break;
            case 2:
                request.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
                request.addParam("pageBean.pageSize", String.valueOf(pageSize));
                break;
            default:
                break;
        }
        if (location != null) {
            request.addParam("longitude", "" + location.getLongitude());
            request.addParam("latitude", "" + location.getLatitude());
        }
        activity.sendMsg(1542, request.fetch("http://api.example/svc/bar_queryUserBarList.action", BarIndexBean.class));
    }

    // Requests the user's activities: mode 1 loads the first page, mode 2 the current page
    static void requestActList(BarActManageActivity activity) {
        if (activity.loader == null) {
            activity.loader = new ActivityRequests();
        }
        ActivityRequests requests = activity.loader;
        int loadMode = activity.actLoadMode;
        int pageSize = activity.pageSize;
        int pageIndex = activity.actPageIndex;
        Location location = activity.loc;
        ApiClient request = new ApiClient();
        request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        switch (loadMode) {
            case 1:
                request.addParam("pageBean.pageIndex", "1");
                request.addParam("pageBean.pageSize", String.valueOf(pageSize));
                break;
            case 2:
                request.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
                request.addParam("pageBean.pageSize", String.valueOf(pageSize));
                break;
            default:
                break;
        }
        if (location != null) {
            request.addParam("longitude", "" + location.getLongitude());
            request.addParam("latitude", "" + location.getLatitude());
        }
        activity.sendMsg(1543, request.fetch("http://api.example/svc/activity_selectByUser.action", ActivityBean.class));
    }

    /**
     * Runs BarActManageSyncThread on the shared ExecutorHolder pool instead of on a new thread.
     */
    protected final void runBackgroundLoad() {
        ExecutorHolder.threadPool.execute(new BarActManageSyncThread(this, (byte) 0));
    }

    /**
     * Beans already marked with err "1" are skipped, so a failed image is not retried here. A null
     * bitmap or an IOException sets err to "1", which makes BarActAdapter show load_big_fail
     * instead of the loading placeholder.
     */
    protected final void checkImageLoaded(ActivityBean barBean) {
        String tag = barBean.getErr();
        if (!"1".equals(tag)) {
            String imgUrl = barBean.smallImgUrl;
            try {
                if (loadBitmap(imgUrl) == null) {
                    barBean.err = "1";
                }
            } catch (IOException e) {
                barBean.err = "1";
            }
        }
    }

    @Override
    public void changeUi() {
        // The UI runnable is created once and then posted again on each call.
        if (this.uiRun == null) {
            this.uiRun = new BarActManageUiRefresher(this);
        }
        runOnUiThread(this.uiRun);
    }

    @Override
    protected void createHandle() {
        this.handler = new BarActManageHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                startActivity(new Intent(baseContext, ActivityCreateActivity.class));
                return;
            case R.id.btitle_view_back:
                finish();
                return;
            case R.id.txt_bar_mg:
                // Tapping the tab that is already selected changes nothing; currentTab 1 means
                // bars and 2 means activities.
                if (this.currentTab != 1) {
                    this.currentTab = 1;
                    this.barTab.setBackgroundResource(R.drawable.switch_txt_press);
                    // Clearing to color 0 makes the unselected tab's background transparent.
                    this.actTab.setBackgroundColor(0);
                    this.barIndexList.setVisibility(0);
                    this.actLayout.setVisibility(8);
                    return;
                }
                return;
            case R.id.txt_act_mg:
                if (this.currentTab != 2) {
                    this.currentTab = 2;
                    // actFirstLoad and actLoaded both change here, so the activity list loads only
                    // on the first switch and later switches just toggle visibility.
                    if (this.actFirstLoad && !this.actLoaded) {
                        this.actFirstLoad = !this.actFirstLoad;
                        this.actList.setFirst();
                        this.actLoaded = true;
                        initActRunnable();
                        // Loading runs on a new plain thread rather than the pool used by
                        // runBackgroundLoad.
                        new Thread(this.actRunnable).start();
                    }
                    this.actTab.setBackgroundResource(R.drawable.switch_txt_press);
                    this.barTab.setBackgroundColor(0);
                    this.actLayout.setVisibility(0);
                    this.barIndexList.setVisibility(8);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.act_poi_manage, null));
        this.baseContext = this;
        createHandle();
        // pageSize and fileName are set before getLocalData is called.
        this.pageSize = 15;
        this.fileName = "my_bar.dat";
        getLocalData();
        this.barIndexList = (DropListView) findViewById(R.id.bar_index_list);
        // The list is created only if it is still null after getLocalData, so any contents already
        // present are kept.
        if (this.beanList == null) {
            this.beanList = new ArrayList();
        }
        this.barIndexAdapter = new BarIndexAdapter(this.baseContext, this.beanList);
        // The bar adapter is also exposed as the inherited baseAdapter.
        this.baseAdapter = this.barIndexAdapter;
        this.barIndexList.setAdapter(this.barIndexAdapter);
        this.actList = (DropListView) findViewById(R.id.bar_act_list);
        if (this.actBeans == null) {
            this.actBeans = new ArrayList();
        }
        this.actAdapter = new BarActAdapter(this.baseContext, this.actBeans);
        this.actList.setAdapter(this.actAdapter);
        this.barFooter = new ListFooterView(this.baseContext);
        this.barFooter.setNoMore(R.string.no_more);
        this.barFooter.setMoreRes(R.string.str_click_more);
        this.actFooter = new ListFooterView(this.baseContext);
        this.actFooter.setNoMore(R.string.no_more);
        this.actFooter.setMoreRes(R.string.str_click_more);
        this.barIndexList.setOnItemClickListener(new BarActManageItemClickListener(this));
        this.barIndexList.setOnRefreshListener(new BarActManageRefreshListener(this));
        this.barIndexList.setOnScrollListener(new BarActManageBeanScrollListener(this));
        this.actList.setOnRefreshListener(new BarActManagePullRefreshListener(this));
        this.actList.setOnScrollListener(new BarActManageFooterScrollListener(this));
        this.actList.setOnItemClickListener(new BarActManageActivityClickListener(this));
        this.barTab = (TextView) findViewById(R.id.txt_bar_mg);
        this.barTab.setOnClickListener(this);
        this.actTab = (TextView) findViewById(R.id.txt_act_mg);
        this.actTab.setOnClickListener(this);
        this.actLayout = (LinearLayout) findViewById(R.id.act_lay);
        // setFirst is called before the load thread starts, and the back and publish buttons get
        // their listeners only after that thread has begun.
        this.barIndexList.setFirst();
        new Thread(this.initRunnable).start();
        ((Button) findViewById(R.id.btitle_view_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_publish)).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
