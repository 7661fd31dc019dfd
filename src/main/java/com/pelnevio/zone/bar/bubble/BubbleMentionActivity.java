/*
 * Lets the user pick someone to mention, using a search box above a paged, pull-to-refresh list of
 * users. Each page is requested by loadMentions from the search text and the page fields, and the
 * result comes back through requestCallback. The helper objects built in the field initialisers
 * each get this activity and share its package-visible state: params, mentionRequest, footerView,
 * searchEdit and canLoadMore. Every onResume starts a reload on a new thread. The back key returns
 * an empty mention to BubbleWriteActivity.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.MentionBean;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;
import com.pelnevio.zone.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class for mention user, show user list by page.
 */
public class BubbleMentionActivity extends NewBaseActivity{

    MentionListLoader mentionRequest = null;
    ImageView clearContentImage;
    EditText searchEdit;
    DropListView userListView;
    /**
     * Request parameters of the latest load, replaced on every loadMentions call and cleared in
     * onDestroy.
     */
    HashMap params = null;
    BubbleMentionAdapter adapter = null;
    Timer timer = null;
    ListFooterView footerView = null;
    private TextView titleText;
    private Button backButton;
    boolean canLoadMore = true;


    /**
     * Handed to the list through setClickRun, so the list's click trigger runs
     * BubbleMentionLoadTask.
     */
    Runnable clickRunnable = new BubbleMentionLoadTask(this);

    private View.OnClickListener clickListener = new BubbleMentionClickListener(this);

    private TextWatcher textWatcher = new BubbleMentionTextWatcher(this);

    TimerTask timerTask = new MentionRefreshTask(this);

    BubbleTagListFilter requestCallback = new MentionResultCallback(this);

    private AbsListView.OnScrollListener scrollListener = new MentionScrollListener(this);

    private View.OnTouchListener listTouchListener = new MentionTouchBlocker(this);

    private AdapterView.OnItemClickListener itemClickListener = new MentionItemClickListener(this);

    private View.OnTouchListener searchTouchListener = new MentionTimerTouchListener(this);

    private OnRefreshListener refreshListener = new BubbleMentionRefreshListener(this);

    /**
	 * onCreate method
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createHandle();
		setContentView(R.layout.bubble_mention_layout);
		baseContext = this;
		beanList = new ArrayList();
		// pageSize 9 is sent as the request page size and is also the fan-count threshold for
		// attaching the footer.
		pageSize = 9;
		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(clickListener);
        clearContentImage = (ImageView) findViewById(R.id.clean_content_img);
        clearContentImage.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleText.setText(R.string.mention_person);
		searchEdit = (EditText) findViewById(R.id.txt_searchUser);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnTouchListener(searchTouchListener);
		userListView = (DropListView) findViewById(R.id.listview_showUser);
		userListView.setOnRefreshListener(refreshListener);
        userListView.setFirst();
        userListView.setClickRun(clickRunnable);
		footerView = new ListFooterView(baseContext);
        // Integer.valueOf throws NumberFormatException if the fan count is not numeric. With 12
        // fans, 12 > 9 and the footer is attached; with exactly 9 fans it is not.
        if(Integer.valueOf(UserSession.getCurrentPerson().getFans()) > pageSize){
			userListView.addFooterView(footerView);
		}
		// footerView is set up and hidden whether or not it was attached, so helpers can update it
		// without checking if it is in the list.
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		footerView.setVisibility(View.GONE);
		userListView.setOnScrollListener(scrollListener);
		userListView.setOnTouchListener(listTouchListener);
        userListView.setOnItemClickListener(itemClickListener);
		adapter = new BubbleMentionAdapter(this, beanList);
		userListView.setAdapter(adapter);
	}

	/**
	 * override method createHandle 
	 */
    @Override
	protected void createHandle() {
		handler = new BubbleMentionHandler(this);
	}

	/**
	 * override method back key press
	 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set and finish is called first, and the key event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToWrite();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onDestroy method
	 */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// With beanList set to null, a load that ends after destroy skips the maxId step in
		// loadMentions, which checks for null.
		if (null != params) {
			params.clear();
			params = null;
		}
		if (null != beanList) {
			beanList.clear();
			beanList = null;
		}
		mentionRequest = null;
	}

	/**
	 * onResume method
	 */
    @Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the first page loads
		// here and not in onCreate.
		new Thread(new BubbleMentionReloadTask(this)).start();
	}

	/**
	 * return to write bubble with an empty mention
	 */
    final void returnToWrite() {
		Intent intent = new Intent(baseContext, BubbleWriteActivity.class);
		// The result carries an empty string under "bubble_mention_user" with RESULT_OK.
		intent.putExtra("bubble_mention_user", "");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * update the list footer state
	 */
	static void updateFooter(BubbleMentionActivity activity, String state) {
		if (activity.footerView != null) {
			activity.footerView.setFooterText(state);
		}
	}

	/**
	 * request one page of users matching the search text
	 */
	static void loadMentions(BubbleMentionActivity activity, boolean refresh) {
		// maxId comes from the famosId of the first row, the top of the list, and only when rows
		// exist; otherwise it keeps its old value.
		if (activity.beanList != null && activity.beanList.size() > 0) {
			activity.maxId = ((MentionBean) activity.beanList.get(0)).getFamosId();
		}
		activity.mentionRequest = new MentionListLoader();
		activity.params = new HashMap();
		activity.params.put("famosId", UserSession.getUserId());
		activity.params.put("targetId", UserSession.getCurrentPerson().getUserID());
		activity.params.put("nameOrNick", activity.searchEdit.getText().toString());
		activity.params.put("pageBean.pageSize", String.valueOf(activity.pageSize));
		// A refresh resets pageIndex to 1 and sends maxId "0", ignoring the value just computed. A
		// paging load sends the current pageIndex and maxId, and this method does not advance
		// pageIndex.
		if (refresh) {
			activity.pageIndex = 1;
			activity.params.put("pageBean.pageIndex", String.valueOf(activity.pageIndex));
			activity.params.put("pageBean.maxId", String.valueOf(0));
		} else {
			activity.params.put("pageBean.pageIndex", String.valueOf(activity.pageIndex));
			activity.params.put("pageBean.maxId", activity.maxId);
		}
		MentionListLoader mentionRequest = activity.mentionRequest;
		Context baseContext = activity.baseContext;
		// The loader gets the parameter map and MentionResultCallback, which handles the response.
		mentionRequest.loadAttention(activity.params, activity.requestCallback);
	}
}
