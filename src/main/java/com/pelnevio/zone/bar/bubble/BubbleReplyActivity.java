/*
 * Shows the replies to one bubble, which must arrive under "bubble_bean" or the screen closes.
 * loadReplies builds an ApiClient request from the page fields, fetches it on the calling thread
 * and hands the list to resultCallback. onRepliesLoaded then replaces or extends beanList.
 * commentCount starts from the bubble, is updated by results from the reply editor (request code
 * 100), and goes back to the caller on back. The adapter observes the BubbleDataManager singleton,
 * which is handed beanList. onResume pushes pending manager changes to observers, and onDestroy
 * unregisters the adapter.
 */
package com.pelnevio.zone.bar.bubble;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BubbleDataManager;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * bubble reply list for one bubble. display bubble reply comments
 */
public class BubbleReplyActivity extends GifActivity {

    private boolean loadingFlag = true;
    private TextView titleText;
    private Button backButton, rightButton;
    RequestHolder requestTask = null;
    BubbleBean bubbleBean = null;
    DropListView listView = null;
    HashMap params = null;
    private Bundle extras = null;
    private Intent intent = null;
    ListFooterView footerView = null;
    private BubbleDataManager dataManager = null;
    private BubbleBean resultBubble = null;
    String replyUsername = null;
    ApiClient requestBuilder = null;
    int pendingIndex = -1;
    private boolean canRefresh = true;
    /**
     * Cleared in onRepliesLoaded after every load, successful or not.
     */
    boolean loading = false;
    View rootView = null;
    /**
     * Starts from the bubble's comment string and is replaced by the count in each bubble returned
     * from the reply editor.
     */
    int commentCount = 0;

    private View.OnClickListener clickListener = new ReplyClickListener(this);

    BubbleListCallback resultCallback = new ReplyLoadCallback(this);

    /**
	 * open the reply editor for this bubble
	 */
    final void openReplyEditor(){
		intent = new Intent();
		intent.setClass(baseContext, BubbleTurnsOrReplyActivity.class);
		extras = new Bundle();
		extras.putString("bubble_truns_or_reply", "1");
        // Once an editor result has arrived, the latest count is copied onto bubbleBean so the
        // editor gets the updated number.
        if(resultBubble != null) {
            bubbleBean.setComments(String.valueOf(commentCount));
        }
		if (null != replyUsername) {
			extras.putString("bubble_reply_username", replyUsername);
		}
		extras.putSerializable("bubble_bean", bubbleBean);
		intent.putExtras(extras);
		// Request code 100 is the one onActivityResult checks for a finished reply.
		startActivityForResult(intent, 100);
	}

	/**
	 * return the updated comment count to the caller
	 */
    final void returnResult(){
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// There are two result shapes. If the editor returned a bubble, that bubble carries the
		// count; otherwise only the count goes back, as a string under "bubble_reply_comments".
		if (null != resultBubble) {
			resultBubble.setComments(String.valueOf(commentCount));
			extras.putSerializable("bubble_bean", resultBubble);
		} else {
			extras.putString("bubble_reply_comments", String.valueOf(commentCount));
		}
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * show the options dialog for one reply
	 */
	static void showOptionsDialog(BubbleReplyActivity activity, BubbleReplyBean bean, boolean isSelf) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.str_sel_hint);
		// The item array depends on isSelf. The chosen index goes to ReplyOptionsDialogListener
		// together with the reply bean.
		builder.setItems(isSelf ? R.array.item_context_opt_self : R.array.item_context_opt,
				new ReplyOptionsDialogListener(activity, isSelf, bean)).show();
	}

	/**
	 * run the reply task in a background thread
	 */
	static void startReplyTask(BubbleReplyActivity activity, String firstParam, String secondParam) {
		// DeleteReplyTask runs on a new thread with the two given values.
		new Thread(new DeleteReplyTask(activity, firstParam, secondParam)).start();
	}

	/**
	 * add loaded replies to the list
	 */
	static void onRepliesLoaded(BubbleReplyActivity activity, ArrayList list) {
		// A null list means the load gave nothing, and the toast shows only on the first page
		// (pageIndex below 2). A non-null list with a null beanList is dropped.
		if (list != null) {
			if (activity.beanList != null) {
				// Page 1 replaces the rows and later pages append. For example, 10 rows followed
				// by a second page of 10 gives 20.
				if (activity.pageIndex == 1) {
					activity.beanList.clear();
				}
				activity.beanList.addAll(list);
				if (activity.baseAdapter != null) {
					activity.baseAdapter.notifyDataSetChanged();
				}
				// Message 1 is posted to the handler after the adapter has been told about the new
				// rows.
				activity.sendMsg(1);
			}
		} else if (activity.pageIndex < 2) {
			GToast.showToast(activity.baseContext, R.string.nothinginfo);
		}
		activity.loading = false;
	}

	/**
	 * update the list footer state
	 */
	static void updateFooter(BubbleReplyActivity activity, String state) {
		if (activity.footerView != null) {
			activity.footerView.setFooterText(state);
		}
	}

	/**
	 * request one page of replies for the bubble
	 */
	static void loadReplies(BubbleReplyActivity activity) {
		// maxId comes from the id of the first reply in the list; with no rows it keeps its
		// previous value.
		if (activity.beanList != null && activity.beanList.size() > 0) {
			activity.maxId = ((BubbleReplyBean) activity.beanList.get(0)).getId();
		}
		activity.params = new HashMap();
		activity.params.put("famosId", com.pelnevio.zone.net.UserSession.getUserId());
		activity.params.put("blogId", activity.bubbleBean.getId());
		activity.params.put("pageBean.pageIndex", String.valueOf(activity.pageIndex));
		activity.params.put("pageBean.pageSize", String.valueOf(activity.pageSize));
		// numberHas sends how many replies are already shown, and latest is always "0".
		activity.params.put("pageBean.numberHas", String.valueOf(activity.beanList.size()));
		activity.params.put("pageBean.latest", String.valueOf(0));
		activity.params.put("pageBean.maxId", activity.maxId);
		RequestHolder holder = activity.requestTask;
		Context baseContext = activity.baseContext;
		HashMap requestParams = activity.params;
		BubbleListCallback callback = activity.resultCallback;
		holder.request = new ApiClient();
		// Each value is read back from params, and a missing key becomes an empty string in the
		// request.
		holder.request.addParam("famosId",
				requestParams.get("famosId") != null ? ((String) requestParams.get("famosId")).toString() : "");
		holder.request.addParam("blogId",
				requestParams.get("blogId") != null ? ((String) requestParams.get("blogId")).toString() : "");
		holder.request.addParam("pageBean.pageIndex",
				requestParams.get("pageBean.pageIndex") != null ? ((String) requestParams.get("pageBean.pageIndex")).toString() : "");
		holder.request.addParam("pageBean.pageSize",
				requestParams.get("pageBean.pageSize") != null ? ((String) requestParams.get("pageBean.pageSize")).toString() : "");
		holder.request.addParam("pageBean.maxId",
				requestParams.get("pageBean.maxId") != null ? ((String) requestParams.get("pageBean.maxId")).toString() : "");
		holder.request.addParam("pageBean.numberHas",
				requestParams.get("pageBean.numberHas") != null ? ((String) requestParams.get("pageBean.numberHas")).toString() : "");
		holder.request.addParam("pageBean.latest",
				requestParams.get("pageBean.latest") != null ? ((String) requestParams.get("pageBean.latest")).toString() : "");
		// fetch returns the response directly, so the network call blocks whatever thread calls
		// loadReplies.
		ApiResponse response = holder.request.fetch("http://app.example/bar/blog_cmtList.action", BubbleReplyBean.class);
		ResultBody body = response.getBody();
		// The list is taken out before release is called in both branches. A null body reports a
		// null list with false.
		if (body != null) {
			ArrayList list = body.getList();
			response.release();
			callback.onListLoaded(list, true);
		} else {
			response.release();
			callback.onListLoaded(null, false);
		}
		// The holder drops its client after each load.
		holder.request = null;
	}
	
	/**
	 * onCreate
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.bubble_reply_layout, null);
		setContentView(rootView);
		createHandle();
		beanList = new ArrayList();
		baseContext = this;
		requestTask = new RequestHolder();
		// Without a bubble the activity finishes, and return skips all later setup that would read
		// bubbleBean.
		if (null == getIntent() || null == getIntent().getSerializableExtra("bubble_bean")) {
			finish();
			return;
		}
		bubbleBean = (BubbleBean) getIntent().getSerializableExtra("bubble_bean");
        // A bubble with zero comments opens the reply editor at once while this setup continues.
        commentCount = Integer.valueOf(bubbleBean.getComments());
        if(commentCount == 0) {
            openReplyEditor();
        }
		mAnimationView = findViewById(R.id.gif_animation);
		titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleText.setText(R.string.bubble_reply_content_show);
		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(clickListener);
		rightButton = (Button) findViewById(R.id.btitle_view_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.bubble_reply_content_show);
		rightButton.setOnClickListener(clickListener);
		listView = (DropListView) findViewById(R.id.bubble_reply_layout_listview);
		listView.setOnRefreshListener(new ReplyRefreshListener(this));
        listView.setFirst();
		listView.setClickRun(mRunnable);
		mRunnable = new ReplyLoadRunnable(this);
        footerView = new ListFooterView(baseContext);
        // The footer is attached only when the comment count exceeds pageSize.
        if(Integer.valueOf(bubbleBean.getComments()) > pageSize) {
            listView.addFooterView(footerView);
        }
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		// A click on the footer runs ReplyLoadRunnable.
		footerView.setClickEvent(mRunnable);
		footerView.setVisibility(View.GONE);
		listView.setOnScrollListener(new ReplyScrollListener(this));
		listView.setOnItemClickListener(new ReplyItemClickListener(this));
		BubbleReplyAdapter adapter = new BubbleReplyAdapter(baseContext, beanList, mAnimationView);
		listView.setAdapter(adapter);
		// Kept in baseAdapter so onRepliesLoaded can notify it and onDestroy can remove it from
		// the manager.
		baseAdapter = adapter;
		dataManager = BubbleDataManager.getInstance();
		// The singleton manager gets the adapter as an observer and the same beanList the adapter
		// shows.
		dataManager.addObserver(adapter);
		dataManager.setDataList(beanList);
	}

	/**
     * override method createHandle
     */
    @Override
	protected void createHandle() {
		handler = new ReplyHandler(this);
	}

	/**
     * override method onDestroy
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the adapter from the singleton so the manager stops holding it after this screen
		// is gone.
		if (null != dataManager && null != baseAdapter) {
			dataManager.deleteObserver((BubbleReplyAdapter) baseAdapter);
		}
		if (null != params) {
			params.clear();
			params = null;
		}
		if (null != rootView) {
			// The root view's background is cleared before the reference is dropped.
			rootView.setBackgroundDrawable(null);
			rootView = null;
		}
	}

	/**
     * override method onResume
     */
    @Override
	protected void onResume() {
		super.onResume();
		// A reload thread starts on every resume, including the first. A change marked on the
		// manager then makes each observer adapter call changeUi.
		new Thread(new ReplyReloadTask(this)).start();
		if (null != dataManager && dataManager.hasChanged()) {
			dataManager.notifyObservers();
			dataManager.clearChanged();
		}
	}

	/**
     * override method onActivityResult
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 100 counts as a finished reply, and the count is taken
		// only when a bubble came back.
		if (resultCode == RESULT_OK && 100 == requestCode) {//reply success
			resultBubble = (BubbleBean) data.getExtras().getSerializable("bubble_bean");
			if (resultBubble != null) {
				commentCount = Integer.valueOf(resultBubble.getComments());
			}
		}
	}

	/**
     * override method onKeyDown
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The count is returned and finish is called, then the event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// back key press
			returnResult();
		}
		return super.onKeyDown(keyCode, event);
	}
}
