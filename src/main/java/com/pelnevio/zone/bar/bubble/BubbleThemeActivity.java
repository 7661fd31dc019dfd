/*
 * Shows the bubbles posted under one topic and lets the user follow or unfollow that topic, post
 * into it, or open a bubble. The topic comes from the intent extra "bubble_theme_bean".
 * loadBubbles and checkAttended each make a blocking request through the shared apiClient and
 * response fields. They store the outcome in beanList or attended, then post a numbered message
 * through sendMsg to the ThemeHandler created in createHandle. onResume starts the cache and
 * first-load tasks on new threads, and startRefresh runs BubbleRefreshThread on the shared pool.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;
import com.pelnevio.zone.view.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 泡话题
 * 
 */
public class BubbleThemeActivity extends GifActivity implements  View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Created on the first attention click and reused afterwards; build(topicId, followed)
	 * produces the payload posted with message 6 or 3.
	 */
	private TopicFollowRequest followRequest;
    /**
     * 请求客户端
     */
	ApiClient apiClient = null;
	
	/**
	 * 请求返回结果
	 */
	ApiResponse response = null;
	
	boolean dirty;
	/**
	 * 是否已关注
	 */
	boolean attended = false;
	
	/**
	 * adapter
	 */
	private BubbleIndexAdapter adapter = null;
	
	/**
	 * 话题
	 */
	ThemeBean theme = null;
	
	/**
	 * 泡泡列表
	 */
	DropListView listView = null;
	
	/**
	 * Attached to the list only when beanList holds more than pageSize items at creation;
	 * showFooterMessage writes to it.
	 */
	ListFooterView footerView;
	
	/**
	 * 关注按钮
	 */
	ImageView attentionButton = null;
	
	/**
	 * 首次加载标志位
	 */
	boolean firstLoad = true;
	
	/**
	 * 加载状态
	 */
	boolean loading = false;
	
	/**
	 * listView刷新接口实现类
	 */
	private OnRefreshListener refreshListener = new ThemeRefreshListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new ThemeScrollListener(this);//listView滚动监听实现类
	
	/**
	 * listview点击刷新任务
	 */
	Runnable clickRunnable = new ThemeRefreshTask(this);
	
	/**
	 * 关注请求结果处理
	 * 
	 * @param result 请求返回结果
	 */
	void onAttendResult(ApiResponse result) {
		// A null result and a nonzero status give the same failure toast; only status 0 sets
		// attended, and the button image is not changed here.
		if (result == null) {
			GToast.showToast(baseContext, R.string.attention_failure);
		} else if (result.getStatus() != 0) {
			GToast.showToast(baseContext, R.string.attention_failure);
		} else if (result.getStatus() == 0) {
			attended = true;
			GToast.showToast(baseContext, R.string.attention_success);
		}
	}
	
	/**
	 * 在列表底部显示提示文字
	 */
	void showFooterMessage(String message) {
		if (footerView != null) {
			footerView.setFooterText(message);
		}
	}
	
	/**
	 * 取消关注请求结果处理
	 * 
	 * @param result 请求返回结果
	 */
	void onUnattendResult(ApiResponse result) {
		// Mirrors onAttendResult but clears attended on success.
		if (result == null) {
			GToast.showToast(baseContext, R.string.str_focus_failure);
		} else if (result.getStatus() != 0) {
			GToast.showToast(baseContext, R.string.str_focus_failure);
		} else if (result.getStatus() == 0) {
			attended = false;
			GToast.showToast(baseContext, R.string.str_focus_success);
		}
	}
	
	/**
	 * 加载话题下的泡泡
	 * 
	 * @param refresh true 重新加载最新的泡泡，false 加载下一页
	 */
	void loadBubbles(boolean refresh) {
		// A new client is built for each call; numberHas is the list size before this request, so
		// with 20 bubbles loaded it sends "20".
		apiClient = new ApiClient();
		apiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		apiClient.addParam("pageBean.pageSize", String.valueOf(pageSize));
		apiClient.addParam("pageBean.numberHas", String.valueOf(beanList.size()));
		apiClient.addParam("blogTopicId", theme.blogTopicId);
		if (refresh) {
			// A refresh restarts paging at page 1 and asks for the latest bubbles with flagId 0.
			pageIndex = 1;
			apiClient.addParam("pageBean.flagId", String.valueOf(0));
			apiClient.addParam("pageBean.latest", "1");
			apiClient.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
		} else {
			if (beanList != null && beanList.size() > 0) {
				// Paging sends the id of the first list item as flagId; when the list is empty,
				// the previous maxId is kept.
				maxId = ((BubbleBean) beanList.get(0)).getId();
			}
			apiClient.addParam("pageBean.flagId", maxId);
			apiClient.addParam("pageBean.latest", "0");
			apiClient.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
		}
		response = apiClient.fetch("http://app.server.example/ipaoba/blog_listByTopicId.action", BubbleBean.class);
		if (response.getStatus() == 0) {
			ArrayList list = response.getBody().getList();
			if (refresh) {
				// A successful refresh replaces the list even when the server returns no list,
				// leaving it empty.
				beanList.clear();
				if (list != null) {
					beanList.addAll(0, list);
				}
				sendMsg(1);
			} else if (list != null && list.size() > 0) {
				pageIndex++;
				beanList.addAll(list);
				// A short page means the end: with pageSize 20 and 12 returned, pageIndex
				// advances, 12 items are appended and message 1 carries the no_more text.
				if (pageSize > list.size()) {
					sendMsg(1, baseContext.getString(R.string.no_more));
				} else {
					sendMsg(1);
				}
			} else {
				sendMsg(1, baseContext.getString(R.string.no_more));
			}
		} else {
			// On failure the list and pageIndex stay unchanged, and message 2 is posted.
			sendMsg(2);
		}
		// The shared fields are cleared after each request.
		apiClient = null;
		response = null;
	}
	
	/**
	 * 查询是否已关注该话题
	 */
	void checkAttended() {
		apiClient = new ApiClient();
		apiClient.addParam("famosId", UserSession.getUserId());
		apiClient.addParam("blogTopicId", theme.blogTopicId);
		response = apiClient.fetch("http://app.server.example/ipaoba/topic_isAttented.action", ThemeBean.class);
		if (response.getStatus() == 0) {
			// Only the exact string "true" counts as followed; any other value, including null,
			// clears attended.
			if ("true".equals(((ThemeBean) response.getBody().getResult()).getIsAttented())) {
				attended = true;
			} else {
				attended = false;
			}
			// Message 5 is posted whether or not the request succeeded; on failure attended keeps
			// its previous value.
			sendMsg(5);
		} else {
			sendMsg(5);
		}
		apiClient = null;
		response = null;
	}
	
	/**
	 * 刷新页面
	 */
	protected final void startRefresh() {
		BubbleRefreshThread refreshThread = new BubbleRefreshThread(this, (byte) 0);
		ExecutorHolder.threadPool.execute(refreshThread);
	} 
	
	/**
	 * 加载泡头像和小图
	 * 
	 * @param bean 话题泡泡
	 */
	protected final void loadImages(BubbleBean bean) {
		// Skipped once err is "1". Otherwise the head picture, small image and forwarded small
		// image are each passed to loadBitmap, and the returned bitmaps are discarded.
		if (!"1".equals(bean.getErr())) {
			try {
				String headPic = bean.getHeadPic();
				if (false) {
					throw (IOException) null;
				}
				loadBitmap(headPic);
			} catch (IOException e) {
				bean.setErr("1");
			}
			try {
				String smallImgUrl = bean.getSmallImgUrl();
				if (false) {
					throw (IOException) null;
				}
				loadBitmap(smallImgUrl);
			} catch (IOException e) {
				bean.setErr1("1");
			}
			try {
				String smallImgUrl = bean.getForwardSmallImgUrl();
				if (false) {
					throw (IOException) null;
				}
				loadBitmap(smallImgUrl);
			} catch (IOException e) {
				bean.setErr2("1");
			}
		}
	}
	
	@Override
	protected void createHandle() {
		handler = new ThemeHandler(this);
	}

	@Override
	public Bitmap loadBitmap(String url) {
		// The loader field is reassigned to the ImageCache singleton on every call, with this
		// activity passed along.
		loader = ImageCache.getInstance();
		return loader.loadBitmap(url, this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch(v.getId()) {
		case R.id.btitle_view_back :
			finish();
			break;
		case R.id.bubble_theme_layout_attention :
			// Clicks are ignored until a topic with a nonempty id is known.
			if (theme == null || StringUtil.isEmpty(theme.blogTopicId)) {
				return ;
			}
			String topicId = theme.blogTopicId;
			// The current attended value selects the message: 6 when already followed, 3
			// otherwise.
			boolean followed = attended;
			
			if (followRequest == null) {
				followRequest = new TopicFollowRequest();
			}
			if (followed) {
				sendMsg(6,
						followRequest.build(topicId, followed));
			} else {
				sendMsg(3, followRequest
						.build(topicId, followed));
			}
			break;
		case R.id.bubble_theme_layout_speak :
			intent = new Intent();
			intent.setClass(BubbleThemeActivity.this, BubbleWriteActivity.class);
			bundle = new Bundle();
			// The topic is forwarded to the write screen under the same extra key it arrived with.
			bundle.putSerializable("bubble_theme_bean", theme);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseContext must be set before createHandle and before the views and adapter that
		// receive it.
		baseContext = this;
		createHandle();

		beanList = new ArrayList();
		savedModel = new PageDataModel();
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Without extras, theme stays null.
			theme = (ThemeBean) extras.getSerializable("bubble_theme_bean");
		}

		setContentView(R.layout.bubble_theme_layout);
		mAnimationView = findViewById(R.id.gif_theme_animation);
		
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(this);
		
		TextView titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		if(theme != null && !StringUtil.isEmpty(theme.blogTopicId)) {
			// The topic title is cut by StringUtil.ellipsize with a limit of 7.
			titleText.setText(StringUtil.ellipsize(theme.getTopic(), 7));
		}

		attentionButton = (ImageView) findViewById(R.id.bubble_theme_layout_attention);
		// attended is still false here, so the unpressed image is shown until a check or follow
		// result arrives.
		attentionButton.setImageResource(attended 
				? R.drawable.bubble_theme_attention_press
						: R.drawable.bubble_theme_attention);
		attentionButton.setOnClickListener(this);

		ImageView speakingButton = (ImageView) findViewById(R.id.bubble_theme_layout_speak);
		speakingButton.setOnClickListener(this);
		
		listView = (DropListView) findViewById(R.id.bubble_theme_layout_list);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(refreshListener);
		listView.setFirst();
		listView.setClickRun(clickRunnable);
		runnable = new ThemeReloadTask(this);
		
		footerView = new ListFooterView(baseContext);
		if (beanList.size() > pageSize) {
			listView.addFooterView(footerView);
		}
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		
		listView.setOnScrollListener(scrollListener);
		
		// The adapter shares beanList, so the load methods change its data in place; baseAdapter
		// exposes it to the parent class.
		adapter = new BubbleIndexAdapter(baseContext, beanList, mAnimationView);
		listView.setAdapter(adapter);
		baseAdapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int index, long id) {
		if (!DeviceUtil.isNetworkConnected(baseContext)) {
			setNetwork();
		} else if (isTouchable) {
			//开始加载数据
			if (beanList != null && beanList.size() > 0 && index > 0 && beanList.size() >= index) {
				BubbleBean bean = (BubbleBean) beanList.get(index - 1);

				Intent intent = new Intent();
				intent.setClass(baseContext, BubbleDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bubble_bean", bean);
				intent.putExtras(bundle);
				baseContext.startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Both tasks get a new thread on every resume, and firstLoad is cleared right after they
		// start, not when they finish.
		new Thread(new ThemeCacheTask(this)).start();

		new Thread(new ThemeFirstLoadTask(this)).start();
		firstLoad = false;
	}
}
