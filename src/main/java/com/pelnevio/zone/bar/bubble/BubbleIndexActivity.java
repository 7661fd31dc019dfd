/*
 * Shows the current user's bubble feed in a pull-to-refresh DropListView and offers a dialog for
 * following recommended friends. onCreate builds the list, its listeners and a BubbleIndexAdapter
 * that shares the single beanList instance with the shared BubbleDataObservable, then reads local
 * data. On first resume it sends message 1 or 2, depending on whether a saved page model exists,
 * and it may start a thread that loads recommendations. The static helpers make blocking ApiClient
 * fetches and report through dataCallback or through sendMsg codes 100 to 103. onPause writes the
 * list back only when markDataChanged has flagged a change.
 */
package com.pelnevio.zone.bar.bubble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BubbleDataObservable;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleUserRecomment;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;
import com.pelnevio.zone.view.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 气泡主界面.
 * 
 */
public class BubbleIndexActivity extends GifActivity implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    /** true - 正在加载数据 */
    boolean loading;
    /**
     * Shared by loadRecommendList and submitAttention, which set both fields and null them at the
     * end, so those two helpers must not run at the same time.
     */
    ApiClient request = null;
    ApiResponse response = null;
    ListFooterView footerView;
    /** 用于记录所选朋友ID集合*/
    String attentionIdList = null;
    DropListView listView = null;
    /**
     * Rebuilt from scratch on every loadBubbleList call, then copied parameter by parameter into
     * the ApiClient.
     */
    HashMap requestParams = null;
    /**
     * Created in onCreate, and loadBubbleList reads it without a null check, so bubble loads must
     * not start before onCreate.
     */
    RequestHolder2 requestTask = null;

    private BubbleIndexAdapter adapter = null;

    /** 用于标识气泡数据是否发生改变 */
    boolean dataChanged = false;

    /** 用于标识第一次进入主界面，加载本地数据 */
    boolean firstLoad = true;
    /**
     * The observable is shared across screens; this activity adds its adapter as an observer in
     * onCreate and removes it in onDestroy.
     */
    private BubbleDataObservable dataObservable = null;
    /**
     * Set to true in onCreate once the list view is found and wired.
     */
    boolean listInitialized = false;

    /**
     * Filled by loadRecommendList and shown by the friend dialog; onClick reads it by the same
     * positions that BubbleFriendAdapter.checkedMap uses as keys.
     */
    ArrayList userRecommendList = null;
    /** 触屏刷新 */
    Runnable clickRunnable = new BubbleIndexRefreshTask(
            this);

    /**
     * Receives each page of bubbles from loadBubbleList: the list and true on success, or null and
     * false on failure.
     */
    BubbleListFilter dataCallback = new BubbleIndexListCallback(
            this);

    /**
     * Listeners are created once per activity and hold a reference to it.
     */
    private OnRefreshListener refreshListener = new BubbleIndexRefreshListener(
            this);

    private AbsListView.OnScrollListener scrollListener = new BubbleIndexScrollListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new BubbleIndexItemClickListener(
            this);

    /** 请求气泡列表，refresh 为 true 时取最新一页，结果交给 dataCallback */
    static void loadBubbleList(BubbleIndexActivity activity, boolean refresh) {
        // The id of the head element becomes maxId, which is sent as pageBean.flagId when paging,
        // and is later cast to String, so maxId must hold a String.
        if (activity.beanList != null && activity.beanList.size() > 0) {
            activity.maxId = ((BubbleBean) activity.beanList.get(0)).getId();
        }
        // Example: beanList holds 35 items and refresh is false, so the request carries pageSize
        // "20", numberHas "35", flagId equal to the first bean's id, latest "0" and the current
        // pageIndex. With refresh true it carries pageIndex "1", flagId "0" and latest "1"
        // instead.
        activity.requestParams = new HashMap();
        activity.requestParams.put("famosId", UserSession.getUserId());
        activity.requestParams.put("pageBean.pageSize", String.valueOf(activity.pageSize));
        activity.requestParams.put("pageBean.numberHas", String.valueOf(activity.beanList.size()));
        if (refresh) {
            activity.pageIndex = 1;
            activity.requestParams.put("pageBean.flagId", String.valueOf(0));
            activity.requestParams.put("pageBean.latest", "1");
            activity.requestParams.put("pageBean.pageIndex", String.valueOf(activity.pageIndex));
        } else {
            activity.requestParams.put("pageBean.flagId", activity.maxId);
            activity.requestParams.put("pageBean.latest", "0");
            activity.requestParams.put("pageBean.pageIndex", String.valueOf(activity.pageIndex));
        }
        // requestTask.request is one shared field, set here and cleared at the end, so two calls
        // must not overlap.
        RequestHolder2 requestTask = activity.requestTask;
        HashMap params = activity.requestParams;
        BubbleListFilter callback = activity.dataCallback;
        // Each parameter is read back from the map; any key that is missing is sent as an empty
        // string rather than being left out.
        requestTask.request = new ApiClient();
        requestTask.request.addParam("famosId",
                params.get("famosId") != null ? (String) params.get("famosId") : "");
        requestTask.request.addParam("pageBean.pageIndex",
                params.get("pageBean.pageIndex") != null ? (String) params.get("pageBean.pageIndex") : "");
        requestTask.request.addParam("pageBean.pageSize",
                params.get("pageBean.pageSize") != null ? (String) params.get("pageBean.pageSize") : "");
        requestTask.request.addParam("pageBean.flagId",
                params.get("pageBean.flagId") != null ? (String) params.get("pageBean.flagId") : "");
        requestTask.request.addParam("pageBean.numberHas",
                params.get("pageBean.numberHas") != null ? (String) params.get("pageBean.numberHas") : "");
        requestTask.request.addParam("pageBean.latest",
                params.get("pageBean.latest") != null ? (String) params.get("pageBean.latest") : "");
        // The fetch blocks the calling thread, and only status 0 counts as success.
        ApiResponse result = requestTask.request.fetch("http://app.example/api/blog_list.action",
                BubbleBean.class);
        // On status 0 with a null body the callback is not called at all, so the caller gets
        // neither a list nor a failure signal.
        if (result.getStatus() == 0) {
            ResultBody data = result.getBody();
            if (data != null) {
                callback.filterList(data.getList(), true);
            }
        } else {
            callback.filterList(null, false);
        }
        requestTask.request = null;
    }

    /**
     * Does nothing until onCreate has created the footer.
     */
    static void setFooterText(BubbleIndexActivity activity, String text) {
        if (activity.footerView != null) {
            activity.footerView.setFooterText(text);
        }
    }

    /**
     * The flag is only read in onPause, which writes the data and clears it.
     */
    static void markDataChanged(BubbleIndexActivity activity) {
        activity.dataChanged = true;
    }

    /** 获取推荐好友列表 */
    static void loadRecommendList(BubbleIndexActivity activity) {
        // Appends the fetched recommendations to userRecommendList without clearing it first. The
        // handler gets message 100 on success, or 101 with the server's message, falling back to a
        // string resource when that message is empty.
        activity.request = new ApiClient();
        activity.request.addParam("famosId", UserSession.getUserId());
        activity.response = activity.request.fetch(
                "http://app.example/api/user_selectRecommendList.action",
                BubbleUserRecomment.class);
        if (activity.response.getStatus() == 0) {
            ArrayList list = activity.response.getBody().getList();
            activity.userRecommendList.addAll(list);
            activity.sendMsg(100);
        } else {
            activity.sendMsg(101,
                    !StringUtil.isEmpty(activity.response.getMsg()) ? activity.response.getMsg()
                    : activity.getString(R.string.bubble_friend_recomment_fail));
        }
        activity.request = null;
        activity.response = null;
    }

    static void finishRefresh(BubbleIndexActivity activity) {
        if (activity.listView != null) {
            activity.listView.finishRefresh();
        }
    }

    /** 关注所选的推荐好友 */
    static void submitAttention(BubbleIndexActivity activity) {
        // Sends the comma-joined id string built in onClick. Success sends message 102; failure
        // sends 103 with the server message or the same fallback string used for recommendation
        // failures.
        activity.request = new ApiClient();
        activity.request.addParam("famosId", UserSession.getUserId());
        activity.request.addParam("attentionIdList", activity.attentionIdList);
        activity.response = activity.request.fetch(
                "http://app.example/api/attention_doAttentionList.action", null);
        if (activity.response.getStatus() == 0) {
            activity.sendMsg(102);
        } else {
            activity.sendMsg(103,
                    !StringUtil.isEmpty(activity.response.getMsg()) ? activity.response.getMsg()
                    : activity.getString(R.string.bubble_friend_recomment_fail));
        }
        activity.request = null;
        activity.response = null;
    }

    /**
     * Runs the check task on the shared thread pool rather than on a new thread.
     */
    protected final void startCheckTask() {
        BubbleIndexCheckTask checkTask = new BubbleIndexCheckTask(
                this);
        ExecutorHolder.threadPool.execute(checkTask);
    }

    /**
     * Public entry point that forwards to the protected onActivityResult.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Once err is "1" the whole bean is skipped. Otherwise the head, small and forwarded images
     * download one after another, and each failure only marks its own flag. Example: a failed head
     * picture sets err to "1", so the next call for that bean tries none of the three.
     */
    protected final void loadBeanImages(BubbleBean bean) {
        if (!"1".equals(bean.getErr())) {
            String downUrl = bean.getHeadPic();
            try {
                loadBitmap(downUrl);
            } catch (IOException e1) {
                bean.setErr("1");
            }
            downUrl = bean.getSmallImgUrl();
            try {
                loadBitmap(downUrl);
            } catch (IOException e) {
                bean.setErr1("1");
            }
            downUrl = bean.getForwardSmallImgUrl();
            try {
                loadBitmap(downUrl);
            } catch (IOException e) {
                bean.setErr2("1");
            }
        }
    }

    @Override
    protected void createHandle() {
        // Must run before any sendMsg call, which is why onCreate calls it early.
        handler = new BubbleIndexHandler(this);
    }

    @Override
    public Bitmap loadBitmap(String downUrl) throws IOException {
        // Keeps the singleton in loader, then delegates the download to the static
        // ImageCache.loadBitmap.
        loader = ImageCache.getInstance();
        return ImageCache.loadBitmap(downUrl, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 123 scrolls the list back to the top.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 123:
                        if (listView != null) {
                            // smoothScrollToPosition exists from API level 8; older devices jump
                            // straight to the first row after the header.
                            if (Build.VERSION.SDK_INT > 7) {
                                listView.smoothScrollToPosition(0);
                            } else {
                                listView.setSelectionAfterHeaderView();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bubble_friend_layout_imgClose:
                dismissDialog(1000);
                break;
            case R.id.bubble_friend_layout_btnAttention:
                StringBuilder stringBuilder = new StringBuilder();
                boolean hasRecommends = false;

                // Walks keys 0 to size-1 and unboxes each value, so checkedMap must hold
                // contiguous positions with non-null values. Example: {0:true, 1:false, 2:true}
                // gives "idA,idC," with a trailing comma. A non-empty map always counts as having
                // recommendations, even when nothing is checked.
                int len = BubbleFriendAdapter.checkedMap.size();
                if (0 != len) {
                    for (int i = 0; i < len; i++) {
                        if ((Boolean) BubbleFriendAdapter.checkedMap.get(i)) {
                            stringBuilder
                                    .append(((BubbleUserRecomment) userRecommendList
                                            .get(i)).getFamosId());
                            stringBuilder.append(",");
                        }
                    }
                    attentionIdList = stringBuilder.toString();
                    hasRecommends = true;
                }
                if (hasRecommends) {
                    // The progress dialog uses the parent context, like the other dialogs here.
                    progressDialog = new ProgressDialog(baseContext);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage(this.getString(R.string.reg_wait));
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    // The upload runs on a new plain thread and the friend dialog closes right
                    // away, while the progress dialog stays on screen.
                    new Thread(new BubbleIndexLoadTask(this)).start();
                    dismissDialog(1000);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs, the footer and the adapter all use the parent activity as their context, so
        // this screen is expected to run embedded in a parent activity.
        baseContext = getParent();
        pageSize = 20;
        // The handler has to exist before the list and adapter are wired and before getLocalData
        // runs.
        createHandle();
        userRecommendList = new ArrayList();
        beanList = new ArrayList();
        isPublic = false;
        // Set, together with isPublic, before getLocalData runs at the end of onCreate.
        fileName = "bubble_public_list.dat";
        setContentView(R.layout.bubble_index_layout);
        requestTask = new RequestHolder2();
        mAnimationView = findViewById(R.id.gif_animation);

        listView = (DropListView) findViewById(R.id.bubble_index_layout_bubble_index_list);
        listView.setOnRefreshListener(refreshListener);
        listView.setFirst();
        listInitialized = true;
        listView.setClickRun(clickRunnable);

        runnable = new BubbleIndexReloadTask(this);
        footerView = new ListFooterView(baseContext);
        // beanList was created empty just above, so this check never adds the footer during
        // onCreate.
        if (beanList.size() > pageSize) {
            listView.addFooterView(footerView);
        }
        footerView.setNoMore(R.string.no_more);
        footerView.setMoreRes(R.string.str_click_more);

        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(new BubbleIndexTouchListener(
                this));
        listView.setOnItemClickListener(itemClickListener);

        // The adapter, the activity and the observable all hold the same beanList instance, so
        // changes to it show up in the adapter after a notifyDataSetChanged.
        adapter = new BubbleIndexAdapter(baseContext, beanList, mAnimationView);
        listView.setAdapter(adapter);
        baseAdapter = adapter;

        dataObservable = BubbleDataObservable.getInstance();
        dataObservable.addObserver(adapter);
        dataObservable.setBeanList(beanList);
        // Local data is read last, after the adapter and the observer are in place.
        getLocalData();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Builds the recommended-friends dialog; its close and follow buttons and its row
            // clicks all come back to this activity's listeners.
            case 1000:
                LayoutInflater inflater = LayoutInflater.from(baseContext);
                View friend_layout = inflater.inflate(
                        R.layout.bubble_friend_layout, null);
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                ((ImageView) friend_layout
                        .findViewById(R.id.bubble_friend_layout_imgClose))
                        .setOnClickListener(this);
                ((Button) friend_layout
                        .findViewById(R.id.bubble_friend_layout_btnAttention))
                        .setOnClickListener(this);
                ListView familiarListView = (ListView) friend_layout
                        .findViewById(R.id.bubble_friend_layout_list);
                familiarListView.setOnItemClickListener(this);
                BubbleFriendAdapter fA = new BubbleFriendAdapter(
                        baseContext, userRecommendList);
                familiarListView.setAdapter(fA);
                dialog = new AlertDialog.Builder(baseContext).create();
                // AlertDialog installs its own layout during show, so the custom content must be
                // set after show or it would be replaced.
                dialog.show();
                dialog.setContentView(friend_layout);
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Example: a 720x1280 display gives a 576x896 dialog window.
                layoutParams.width = (int) (display.getWidth() * 0.8);
                layoutParams.height = (int) (display.getHeight() * 0.7);
                layoutParams.alpha = 1.0f;
                dialog.getWindow().setAttributes(layoutParams);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;

        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Every friend row carries a BubbleItemViewHolder as its tag. The checkbox state is
        // stored by position in a static map, so it outlives this dialog.
        BubbleItemViewHolder vh = (BubbleItemViewHolder) view.getTag();
        // Each friend row carries a BubbleItemViewHolder as its tag. The checkbox is toggled, and
        // its new state is stored under the row position.
        vh.checkBox.toggle();
        BubbleFriendAdapter.checkedMap.put(position,
                vh.checkBox.isChecked());
    }

    @Override
    protected void onDestroy() {
        // Removes the observer so the shared observable stops holding the adapter after this
        // activity is gone.
        if (null != dataObservable) {
            dataObservable.deleteObserver(adapter);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes only when something marked the data as changed, then clears the flag.
        if (dataChanged) {
            writeData();
            dataChanged = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only on the first resume: a saved model sends message 1 and restores its update
        // text, otherwise a new model is made and message 2 is sent.
        if (firstLoad) {
            if (null != savedModel) {
                sendMsg(1);
                listView.setUpdateText(savedModel.getUpDate());
            } else {
                savedModel = new PageDataModel();
                sendMsg(2);
            }
            firstLoad = false;
            // Recommendations load on a new thread only when the current person's isRecommend is
            // "0".
            if ("0".equals(UserSession.getCurrentPerson().isRecommend)) {
                new Thread(new BubbleIndexNetworkTask(this)).start();
            }
        }

        // Changes made to the shared observable elsewhere are passed on to its observers on
        // resume, the change flag is cleared so they are not sent twice, and message 3 goes to the
        // handler.
        if (null != dataObservable && dataObservable.hasChanged()) {
            dataObservable.notifyObservers();
            dataObservable.clearChanged();
            sendMsg(3);
        }
    }
}
