/*
 * Shows another user's bubble posts, with the user id read from the "targetId" intent extra; no
 * load starts when that extra is null or empty. loadData starts OtherSpeakLoadRunnable on a new
 * thread only while loading is false, keeping the runnable in the inherited runnable field.
 * updateUi posts OtherSpeakStopRunnable to the UI thread. Avatars and post images are loaded
 * through ImageLoadThread on the shared pool, calling back into the loadBitmap methods.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BaseModel;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 查看别人的动态
 */
public class OtherSpeakActivity extends GifActivity {

	DropListView listView;
	ListFooterView footerView;
	
	
	private TargetBubbleIndexAdapter adapter = null;
	private Button backButton = null;
	

	ApiClient httpRequest = null;

	String targetId = "";
	private LinearLayout titleLayout = null;
	/**
	 * loadData starts a new load only while this is false.
	 */
	volatile boolean loading = false;
	boolean loaded = false;
	short pageCount = 0;
	
	

	private View.OnClickListener backClickListener = new OtherSpeakTitleClickListener(this);

	final void loadData() {
		if (!loading) {
			// A new runnable and thread are made for each load; the runnable is kept so the footer
			// can reuse it.
			runnable = new OtherSpeakLoadRunnable(this);
			dealThread = new Thread(runnable);
			dealThread.start();
		}
	}

	static void updateUi(OtherSpeakActivity activity) {
		// Lets callers on any thread run OtherSpeakStopRunnable on the UI thread.
		activity.runOnUiThread(new OtherSpeakStopRunnable(activity));
	}
	
	/**
	 * 创建handle
	 */
	@Override
	protected void createHandle(){
		handler = new OtherSpeakHandler(this);
	}
	
	@Override
	public Bitmap loadBitmap(String uriStr) {
		loader = ImageCache.getInstance();
		return loader.loadBitmap(uriStr, OtherSpeakActivity.this);
	}

	@Override
	protected void loadBitmap(BaseModel bm) {
		// Same image choice as for the user's own posts: isForward "0" loads the post's small
		// image and "1" the forwarded one. Only IOException is caught, so a bean that is not a
		// BubbleBean throws out of this method.
		if (!"1".equals(bm.getErr())) {
			try {
				// 保留IOException分支以便编译通过
				if (false) {
					throw (IOException) null;
				}
				BubbleBean bb = (BubbleBean) bm;
				String headUrl = bb.getHeadPic();
				
                if ("0".equals(bb.getIsForward()) && bb.getSmallImgUrl() != null &&!"".equals(bb.getSmallImgUrl())) {
					loadBitmap(bb.getSmallImgUrl());
				}else if("1".equals(bb.getIsForward())&&null != bb.getForwardSmallImgUrl() && !"".equals(bb.getForwardSmallImgUrl())){
					loadBitmap(bb.getForwardSmallImgUrl());
				}
                loadBitmap(headUrl);
			} catch (IOException e) {
				bm.setErr("1");
			}
		}
	}

	
	
	/**
	 * 得到用户头像
	 */
	@Override
	public void loadingHead() {
		// Runs on the shared pool with the byte argument 0.
		ImageLoadThread imageThread = new ImageLoadThread(this, (byte) 0);
		ExecutorHolder.threadPool.execute(imageThread);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.myspeak_list_main, null);
		setContentView(view);
		PagedListApi.resetItems();
		filesDir = getFilesDir();
		baseContext = this;
		// Clears a list that already exists instead of replacing it, keeping the same instance.
		if (beanList != null) {
			beanList.clear();
		} else {
			beanList = new ArrayList();
		}
		createHandle();
		mAnimationView = this.findViewById(R.id.gif_animation);
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		titleLayout.setVisibility(View.GONE);

		TextView titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleTxt.setText(R.string.speech);

		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(backClickListener);
		listView = (DropListView) findViewById(R.id.recomment_main_list);
		 footerView = new ListFooterView(baseContext);
		 footerView.setNoMore(R.string.no_more);
		 footerView.setMoreRes(R.string.str_click_more);
		 // The footer starts hidden.
		 footerView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new OtherSpeakItemClickListener(this));
		adapter = new TargetBubbleIndexAdapter(baseContext, beanList,
				mAnimationView);
		baseAdapter = adapter;
		listView.setAdapter(adapter);
		listView.setFirst();
		listView.setOnRefreshListener(new OtherSpeakRefreshListener(this));
		Intent it = getIntent();
		if (it != null) {
			targetId = it.getStringExtra("targetId");
			// Without a non-empty target id, no request is made and the list stays empty.
			if (targetId != null && !"".equals(targetId)) {
				loadData();
			}
		}
		// Set after loadData, so the footer gets the load runnable only when a load was started;
		// otherwise it gets whatever runnable already held.
		footerView.setClickEvent(runnable);
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages with these what codes before the references are nulled and the
		// superclass is torn down.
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
			handler.removeMessages(406);
		}
		beanList = null;
		baseAdapter = null;
		baseContext = null;
		listView = null;
		super.onDestroy();
	}
}
