/*
 * Shows a pull-to-refresh, paged list of activities in one of three modes chosen by the "from"
 * extra: "c" for the user's favourites, "m" for activities the user manages, anything else for one
 * bar's activities. onCreate wires the list, adapter and listeners, and the first onResume starts
 * loadTask on a new thread. loadList fetches a page and posts it with MSG_LIST, and
 * handleListResponse merges it into items, updates the footer and list state, and ends the
 * refresh. items is the same list object as the inherited beanList and the adapter's data.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.bar.activity.CancelActivity;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

public class CollectActivity extends NewBaseActivity implements View.OnClickListener
{
    BarActAdapter         adapter;

    DropListView          listView;
    /**
     * The activity beans shown; onCreate makes this list the adapter's data and beanList, so it is
     * changed in place, never replaced.
     */
    ArrayList             items;
    private String        barName;                                                   // 酒吧名称
    /**
     * Screen mode: "c" favourites, "m" managed activities, anything else the single bar given by
     * barId.
     */
    String                from;
    String                barId;
    Runnable              loadTask;

    /**
     * Holds the last list reply from loadList before it is posted to the handler.
     */
    ApiResponse           response;
    ActivityRequests      requester;

    /**
     * Message codes for sendMsg: MSG_LIST carries list replies and MSG_FAVORITE the
     * favourite-removal reply.
     */
    private final int     MSG_LIST             = 9600;
    private final int     MSG_LIST_MORE        = 9601;
    private final int     MSG_KEYWORD          = 9602;
    private final int     MSG_FAVORITE         = 9603;

    /**
     * Makes onResume start the initial load only once per activity instance.
     */
    private boolean       firstResume          = true;
    /**
     * volatile, so a write from any thread is seen by CollectRefreshListener's check on the UI
     * thread.
     */
    volatile boolean      loading              = false;
    ListFooterView        footerView;
    /**
     * pageMode 1 requests the first page and clears items on reply; 2 requests pageNumber and
     * appends.
     */
    int                   pageMode             = 1;
    int                   pageNumber           = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View loadView = LayoutInflater.from(this).inflate(R.layout.act_collect_layout, null);
        setContentView(loadView);

        baseContext = this;
        createHandle();

        // Inherited settings: the local cache file name, and 15 items per page, which loadList
        // sends and handleListResponse uses to detect the last page.
        fileName = "bar_collect_act.dat";
        pageSize = 15;
        getLocalData();

        Intent bar = getIntent();
        if (bar != null)
        {
            from = bar.getStringExtra("from");
            barId = bar.getStringExtra("barId");
            barName = bar.getStringExtra("barName");

            // An absent bar name becomes empty, so the title format below never receives null.
            if (barName == null) barName = "";

        }

        Button back = (Button) findViewById(R.id.btitle_view_back);
        back.setOnClickListener(this);
        TextView titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
        if ("m".equals(from))
        {
            titleTxt.setText(R.string.str_act_manager);
        }
        else if ("c".equals(from))
        {
            titleTxt.setText(R.string.str_collect_s_act);
        }
        else
        {
            String actTitle = getString(R.string.str_bar_act, barName);
            actTitle = StringUtil.ellipsize(actTitle, 8);

            titleTxt.setText(actTitle);
        }

        listView = (DropListView) findViewById(R.id.bar_act_list);

        footerView = new ListFooterView(baseContext);
        footerView.setNoMore(R.string.no_more);
        footerView.setMoreRes(R.string.str_click_more);

        if (items == null) items = new ArrayList();

        // Because items, beanList and the adapter share one list object, a clear or addAll on
        // items shows up in all three without copying.
        beanList = items;

        adapter = new BarActAdapter(baseContext, items);

        baseAdapter = adapter;

        // 设置ListView
        listView.setAdapter(adapter);

        listView.setOnTouchListener(new CollectTouchListener(this));
        listView.setOnRefreshListener(new CollectRefreshListener(this));
        listView.setOnScrollListener(new CollectScrollListener(this));
        listView.setOnItemClickListener(new CollectItemClickListener(this));

        // The long-press menu is offered only in favourites and managed modes, where its second
        // entry removes a favourite or cancels an activity.
        if ("c".equals(from) || "m".equals(from)) listView.setOnCreateContextMenuListener(this);

        listView.setFirst();

        // Offline, only the no-network prompt is shown here; the first load still starts in
        // onResume.
        boolean netStatus = DeviceUtil.isNetworkAvailable(baseContext);
        if (!netStatus)
        {
            setNetwork();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // When offline with a cached model, the list shows the cached update time; otherwise a
        // fresh PageDataModel replaces it. In both cases the load task is then started once on a
        // new thread.
        if (firstResume)
        {
            if (savedModel != null && !DeviceUtil.isNetworkAvailable(baseContext))
            {
                listView.setUpdateText(savedModel.getUpDate());
            }
            else
                savedModel = new PageDataModel();

            firstResume = false;
            prepareLoadTask();

            Thread loadThread = new Thread(loadTask);
            loadThread.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void createHandle()
    {
        handler = new CollectHandler(this);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btitle_view_back:
                finish();
                break;

            default:
                break;
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.setHeaderTitle(getString(R.string.str_sel_hint));

        String[] array = getResources().getStringArray(R.array.act_opt);

        // Item ids 0 to 2 match onContextItemSelected: 0 views the activity, and 1 removes the
        // favourite or, in managed mode, cancels the activity.
        menu.add(0, 0, 0, array[0]);
        if ("m".equals(from))
            menu.add(0, 1, 0, getString(R.string.str_cancel_act));
        else
            menu.add(0, 1, 0, array[1]);
        menu.add(0, 2, 0, array[2]);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The menu position includes the list header, so it is shifted by one; position 3 selects
        // items index 2.
        int position = info.position - 1;
        if (items == null || position < 0 || items.size() <= position) return false;

        ActivityBean actBean = (ActivityBean) items.get(position);

        if (actBean == null) return false;
        Intent nextAct;

        switch (item.getItemId())
        {
        // 查看
            case 0:
                nextAct = new Intent(baseContext, ActionDetailActivity.class);
                nextAct.putExtra("activity", actBean);
                startActivity(nextAct);
                break;
            // 取消收藏
            case 1:
                // In favourites mode the removal request is sent from here and its reply is posted
                // with MSG_FAVORITE. In managed mode the bean goes to the cancel screen instead.
                if ("c".equals(from))
                {
                    if (requester == null) requester = new ActivityRequests();
                    sendMsg(MSG_FAVORITE, requester.setFavorite(actBean.getId(), true));
                }
                else if ("m".equals(from))
                {
                    nextAct = new Intent(baseContext, CancelActivity.class);
                    nextAct.putExtra("act_bean", actBean);
                    startActivity(nextAct);
                }

                break;
        }

        return false;
    }

    /**
     * 处理活动列表请求的结果
     */
    static void handleListResponse(CollectActivity activity, ApiResponse result)
    {
        // A first-page reply replaces the list, so items are cleared before the status is checked.
        // A failed first-page request therefore leaves the list empty.
        if (activity.pageMode == 1 && activity.items != null)
        {
            activity.items.clear();
        }

        if (result != null && result.getStatus() == 0)
        {
            ResultBody body = result.getBody();
            if (body != null)
            {
                ArrayList data = body.getList();
                // Status 0 means success. Rows are appended in reply order. A reply with fewer
                // rows than pageSize switches the footer to type 2: for example 9 rows with
                // pageSize 15, or no list at all.
                int size = data != null ? data.size() : 0;
                if (data != null && size > 0 && activity.items != null)
                {
                    activity.items.addAll(data);
                }
                // 不足一页表示没有更多数据
                if (size < activity.pageSize && activity.footerView != null)
                {
                    activity.footerView.setViewType(2);
                }
            }
            activity.listView.setWhichState(3);
        }
        else
        {
            // A null result only resets the list state; a non-zero status also shows the server's
            // message as a toast when it has one.
            if (result != null && result.getStatus() != 0)
            {
                String err = result.getMsg();
                if (!TextUtils.isEmpty(err))
                {
                    GToast.showTextToast(activity.baseContext, err);
                }
            }
            activity.listView.setWhichState(1);
        }

        // The footer, adapter and refresh indicator are updated on every path, so a failed load
        // still ends the pull-to-refresh.
        if (activity.footerView != null)
        {
            activity.footerView.refreshFooter();
        }
        if (activity.adapter != null)
        {
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.listView != null)
        {
            activity.listView.finishRefresh();
        }
    }

    final void prepareLoadTask()
    {
        // Creates the shared CollectRefreshTask once; onResume and CollectRefreshListener both run
        // this same Runnable on new threads.
        if (loadTask == null) loadTask = new CollectRefreshTask(this);
    }

    /**
     * 请求活动列表并把结果发送给handler
     */
    static void loadList(CollectActivity activity)
    {
        if (activity.requester == null) activity.requester = new ActivityRequests();

        // A single bar's list goes through ActivityRequests.listActivities with barId. Favourites
        // and managed lists build the same paging and location parameters here, without barId, and
        // choose their endpoint by from.
        if (!"c".equals(activity.from) && !"m".equals(activity.from))
        {
            activity.response = activity.requester.listActivities(activity.pageMode,
                    activity.barId,
                    activity.pageSize,
                    activity.pageNumber,
                    BarMainActivity.waitForLocation());
        }
        else
        {
            // 收藏或管理的活动列表
            int mode = activity.pageMode;
            int size = activity.pageSize;
            int nextPage = activity.pageNumber;
            Location loc = BarMainActivity.waitForLocation();

            ApiClient client = new ApiClient();
            client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());

            switch (mode)
            {
            // 表示第一页
                case 1:
                    client.addParam("pageBean.pageIndex", "1");
                    client.addParam("pageBean.pageSize", String.valueOf(size));
                    break;
                // 表示下一页
                case 2:
                    client.addParam("pageBean.pageIndex", String.valueOf(nextPage));
                    client.addParam("pageBean.pageSize", String.valueOf(size));
                    break;
            }

            if (loc != null)
            {
                client.addParam("longitude", "" + loc.getLongitude());
                client.addParam("latitude", "" + loc.getLatitude());
            }

            // The managed list is the user's own activities, as the activity management screen asks.
            activity.response = client.fetch("m".equals(activity.from) ? "http://api.example/svc/activity_selectByUser.action"
                    : "http://app.server.example/bar/activity_myFavorites.action", ActivityBean.class);
        }

        // The reply is kept in response and then posted with MSG_LIST.
        activity.sendMsg(activity.MSG_LIST, activity.response);
    }

    protected final void startLoad()
    {
        // Runs a CollectUpdateThread on the shared thread pool rather than on a new thread.
        CollectUpdateThread updateThread = new CollectUpdateThread(this, (byte) 0);
        ExecutorHolder.threadPool.execute(updateThread);
    }

    /**
     * 验证活动图片是否有效
     */

    protected final void verifyImage(ActivityBean actBean)
    {
        // 排除图片不能加载的数据
        if (!"1".equals(actBean.getErr()))
        {
            // Beans already marked "1" are skipped. Otherwise the small image is loaded, and a
            // null bitmap or an IOException marks the bean with err "1" so later checks skip it.
            final String smallImgUrl = actBean.smallImgUrl;

            try
            {
                final Bitmap actImgBitmap = loadBitmap(smallImgUrl);
                if (actImgBitmap == null) actBean.err = "1";
            }
            catch (IOException e)
            {
                actBean.err = "1";
            }
        }
    }
}
