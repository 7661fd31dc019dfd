/*
 * Lists the current user's stored system push messages from the local systData table, one page at
 * a time, and opens a detail screen for a tapped row. Pages are read by getData, first on a new
 * thread and then whenever scrolling stops after a full page; each result goes through the handler
 * to doLoadResult. doLoadResult appends the rows to beanList, which the adapter shares, and then
 * triggers loadingHead to fetch images on a pool thread. The context menu deletes one row or all
 * of the user's rows and then refreshes the list. isRunning keeps scroll events from starting a
 * second load while one is pending.
 */
package com.pelnevio.zone.bar.message;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.bar.meeting.MeetingTitleListActivity;
import com.pelnevio.zone.bar.setting.PhotoDetailActivity;
import com.pelnevio.zone.bar.winebar.WinebarLeavewordReplyActivity;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.datamodel.MsgSysBean;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.db.ChatDbHelper;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;

import java.io.IOException;
import java.util.ArrayList;

public class PushMessageActivity extends GifActivity {
	/**
	 * SQL prefixes completed by string concatenation: this one with the user id, the next one with
	 * a row _id.
	 */
	private static final String DEL_TOP_MSG = " delete from systData where  userId = ";
	private static final String DEL_ONLE_MSG = " delete from systData where  _id =  ";
	private Button back_btn = null;
	private LinearLayout view = null;
	private View view1 = null;
	private DropListView moodList;
	private PushMessageAdapter pushMsgAdapter = null;
	/**
	 * Message code that carries a freshly read page, or null, from getData to doLoadResult.
	 */
	private final int LOAD_TO_SHOW = 1213;
	private ChatDbHelper db = null;
	private Cursor cursor = null;
	/**
	 * Volatile because getData may set it on a worker thread, while the scroll listener reads it
	 * on the UI thread.
	 */
	volatile boolean isRunning = false;
	/**
	 * Running count of rows read across all pages; the scroll listener compares it against
	 * (pageIndex - 1) * pageSize.
	 */
	int logNum = 0;
	
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btitle_view_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs one SQL statement on a writable connection and returns execSql's result, or false if
	 * anything throws; the connection is closed in finally on both paths.
	 */
	private boolean delData(String table) {
		try {
			// An existing helper is closed first so it can be reopened writable, whatever mode
			// getData left it in.
			if(db != null){
				db.close();
			}else{
				db = new ChatDbHelper(baseContext);
			}
			db.openWritable();
			return ChatDbHelper.execSql(table);
		} catch (Exception e) {return false;}
		finally{
			db.close();
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// List positions are one ahead of beanList indexes: position 3 maps to index 2, and
		// position 0 gives -1, which is rejected below.
		int pos = info.position -1;
		if (beanList == null || pos < 0 || beanList.size() <= 0
				|| beanList.size() <= pos)
			return false;
		MsgSysBean bean = (MsgSysBean) beanList.get(pos);
		if (null == bean)
			return false;
		switch (item.getItemId()) {
		// Item ids 0 and 1 match the ids added in onCreateContextMenu; the bean is removed from,
		// or the list cleared, only after the delete succeeds. Code 99 is the handler branch that
		// refreshes the adapter.
		case 0:
			if(delData(DEL_ONLE_MSG + bean.getId())){
				beanList.remove(pos);
				sendMsg(99);
			}
			break;
		case 1: 
			if(delData(DEL_TOP_MSG + UserSession.getUserId())){
				beanList.clear();
				sendMsg(99);
			}
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	protected void createHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Messages that arrive on an interrupted thread are dropped without being handled.
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				switch (msg.what) {
				// Code 1 follows every non-null page delivered to doLoadResult and starts the
				// image pass.
				case 1:
					loadingHead();
					break;
				case 99:
					if (baseAdapter != null) {
						baseAdapter.notifyDataSetChanged();
					}
					break;
				case LOAD_TO_SHOW:
					doLoadResult((ArrayList)msg.obj);
				}
			}
		};
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.myspeak_list_main,
				null);
		setContentView(view);
		 filesDir = this.getFilesDir();
		 baseContext = this ;
		// beanList is reused if it already exists, so the adapter created below shares the same
		// list that later pages are added to.
		if (beanList != null) {
			beanList.clear();
		} else {
			beanList = new ArrayList<>();
		}
		// The handler must exist before the loading thread at the end is started, because that
		// thread posts its result through it.
		this.createHandle();
		mAnimationView = findViewById(R.id.gif_animation);
		mAnimationView.setBackgroundDrawable(null);
		this.view = (LinearLayout) this.findViewById(R.id.layout_title);
		this.view.setVisibility(View.GONE);
		this.view1 = this.findViewById(R.id.layout_title1);
		this.view1.setVisibility(View.GONE);
		back_btn = (Button) this.findViewById(R.id.btitle_view_back);
		back_btn.setOnClickListener(click);
		moodList = (DropListView) findViewById(R.id.recomment_main_list);
		moodList.setOnCreateContextMenuListener(this);
		((DropListView) moodList).setWhichType(2);
		moodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a network nothing opens; only a toast is shown.
				if(!DeviceUtil.isNetworkAvailable(baseContext)){
					GToast.showToast(baseContext, R.string.no_net_connect);
				}else{
					int pos = position -1;
					if (beanList != null && pos >= 0 && beanList.size() > 0
							&& beanList.size() > pos) {
						MsgSysBean bean = (MsgSysBean) beanList.get(pos);
						if (bean != null) {
							// msgType2 picks the target screen: 4 photo detail, 5 leaveword reply,
							// 6 meeting list, and 1 to 3 bubble detail. Other values are ignored.
							switch(bean.getMsgType2()){
							case 4: // 图片
								PhotoBean photo = new PhotoBean();
								photo.setId(String.valueOf(bean.getpId()));
								photo.setAddTime(bean.getoPublishTime());
								photo.setMiddPhotoUrl(bean.getoMidImgUrl());
								photo.setSmallPhotoUrl(bean.getoSmallImgUrl());
								photo.setPhotoUrl(bean.getoImgUrl());
								// This second setId call replaces the pId-based id set above, so
								// the photo carries oId.
								photo.setId(bean.getoId());
								String nick = bean.ownerNick;
								if(TextUtils.isEmpty(nick)){
									nick = UserSession.getNick();
								}
								ArrayList<PhotoBean> tempList = new ArrayList<PhotoBean>();
								tempList.add(photo);
								Intent intent = new Intent(baseContext, PhotoDetailActivity.class);
								intent.putExtra("beanArr", tempList);
								intent.putExtra("position", 0);
								intent.putExtra("nick", nick);
								intent.putExtra("targetId", UserSession.getUserId());
								intent.putExtra("isDelete", false);
								startActivity(intent);
								tempList.clear();
								break;
							case 5: // 私信
								BarLeavewordListBean ba = new BarLeavewordListBean();
								// An empty owner id falls back to the current user; the head
								// picture is set only in that case, taken from the current person.
								String familist = bean.ownerFamosId;
								if(TextUtils.isEmpty(familist)){
									familist = UserSession.getUserId();
								}
								ba.setFamosId(familist);
								if(familist.equals(UserSession.getUserId())){
									ba.setHeadPic(UserSession.getCurrentPerson().getHeadUrl());
								}
								String nicks = bean.ownerNick;
								ba.setNick(TextUtils.isEmpty(nicks)?UserSession.getNick():nicks);
								ba.setAddress(bean.getoDatingAddress());
								ba.setUserName(UserSession.getCurrentPerson()
										.getUserName());
								ba.setCreatetime(bean.getoPublishTime());
								ba.setContentflag("0");
								ba.setContenttype(String.valueOf(bean
										.getUrlType()));
								ba.setId(bean.getoId());
								ba.setUrl(bean.getoImgUrl());
								ba.setPlayTime(String.valueOf(bean
										.getoPlayTime()));
								ba.setContent(bean.getoContent());
								ba.setComments(bean.getoComments());
								Intent intent2 = new Intent(baseContext, WinebarLeavewordReplyActivity.class);
								intent2.putExtra("leaveword_bean", ba);
								intent2.putExtra("barName", bean.getBarName());
								startActivity(intent2);
								break;
							case 6:// 召集令
								Intent intent3 = new Intent();
								MeetingViewListBean bean1 = new MeetingViewListBean();
								bean1.setFamosId(UserSession.getUserId());
								bean1.setUserName(UserSession.getCurrentPerson().getUserName());
								bean1.setHeadPic(UserSession.getCurrentPerson().getHeadUrl());
								bean1.setNick(UserSession.getNick());
								bean1.setResponses(bean.getoComments());
								bean1.setContent(bean.getoContent());
								bean1.setId(bean.getoId());
								bean1.setPublishTime(bean.getoPublishTime());
								bean1.setDatingTime(bean.getoDatingTime());
								bean1.setDatingAddress(bean.getoDatingAddress());
								bean1.setPublishAddress(bean.getoAddress());
								intent3.setClass(baseContext, MeetingTitleListActivity.class);
								intent3.putExtra("meeting_public_list", bean1);
								startActivity(intent3);
								break;
							case 1:
							case 2:
							case 3:
								// The bubble screen opens only when oId is non-null and non-empty;
								// otherwise the tap does nothing.
								if(bean.getoId() != null && !"".equals(bean.getoId()) ){
									Intent intent1 = new Intent(baseContext, BubbleDetailActivity.class);
									Bundle args = new Bundle();
									args.putString("bubble_from_push", bean.getoId());
									intent1.putExtras(args);
									startActivity(intent1);
								}
								break;
							default:
								break;
							}
						}
					}
					
				}
			}

		});
			pushMsgAdapter = new PushMessageAdapter(baseContext, beanList,
					mAnimationView);
		moodList.setAdapter(pushMsgAdapter);
		baseAdapter = pushMsgAdapter;
		moodList.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the list ignores touches while isTouchable
				// is false.
				return !isTouchable;
			}
		});
		moodList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A further page is requested only when every earlier page came back full. With a
				// page size of 20, a first page of 20 rows leaves logNum 20 and pageIndex 2, so 20
				// == 20 and a load starts. A first page of 15 rows gives 15 != 20, and no more
				// pages are loaded.
				if (logNum == (pageIndex - 1) * pageSize) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						LogUtils.logInfo("onScrollStateChanged");
						if (!isRunning) {
							getData();
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // Index of the last visible item; for example, first 5 with 10 visible gives 14.
				 lastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		new Thread(new Runnable() {
			public void run() {
				getData();
			};
		}).start();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.str_sel_hint));
		String[] itemOp = getResources().getStringArray(
				R.array.pushMsg_item);
		// Ids 0 and 1 are the ones onContextItemSelected acts on; id 2 falls to its default
		// branch.
		menu.add(0, 0, 0, itemOp[0]);// 删除
		menu.add(0, 1, 0, itemOp[1]);// 清空
		menu.add(0, 2, 0, itemOp[2]);
	}
	
	/**
	 * Reads page pageIndex of pageSize rows for the current user and posts the rows to the
	 * handler. A null list is posted when the page is empty.
	 */
	final void getData() {
		isRunning = true;
		ArrayList<MsgSysBean> sysBeans;
		try {
			if (db == null) {
				db = new ChatDbHelper(this);
			}
			db.close();
			db.openReadable();
			cursor = ChatDbHelper.pageQuery("systData", UserSession.getUserId(), pageSize, pageIndex);
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
				sendMsg(LOAD_TO_SHOW, null);
				return;
			}
			sysBeans = new ArrayList<MsgSysBean>();
			
			// attr1 and attr2 are found by name, while the other fields are read at fixed
			// positions 0 and 2 to 23; column 1 is not read.
			int otherIdIndex = cursor.getColumnIndex("attr1");
			int otherNickIndex = cursor.getColumnIndex("attr2");
			do {
				try {
					MsgSysBean msgSys = new MsgSysBean();
					msgSys.setId(cursor.getInt(0));
					msgSys.setMsgType1(cursor.getInt(2));
					msgSys.setMsgType2(cursor.getInt(3));
					msgSys.setFamosId(cursor.getString(4));
					
					msgSys.setNick(cursor.getString(5));
					msgSys.setHeadPic(cursor.getString(6));
					
					msgSys.setContent(cursor.getString(7));
					msgSys.setMsgTime(cursor.getString(8));
					
					msgSys.setoPublishTime(cursor.getString(9));
					msgSys.setoDatingTime(cursor.getString(10));
					msgSys.setoDatingAddress(cursor.getString(11));
					msgSys.setoContent(cursor.getString(12));
					msgSys.setoImgUrl(cursor.getString(13));
					msgSys.setoSmallImgUrl(cursor.getString(14));
					msgSys.setoComments(cursor.getString(15));
					msgSys.setoTurns(cursor.getString(16));
					msgSys.setoAddress(cursor.getString(17));
					msgSys.setUrlType(cursor.getInt(18));
					msgSys.setoPlayTime(cursor.getInt(19) +"");
					msgSys.setoId(cursor.getString(20));
					msgSys.setOriginalId(cursor.getString(21));
					msgSys.setBarName(cursor.getString(22));
					msgSys.setoMidImgUrl(cursor.getString(23));
					msgSys.ownerFamosId = cursor.getString(otherIdIndex);
					msgSys.ownerNick = cursor.getString(otherNickIndex);
					sysBeans.add(msgSys);
					logNum++ ;
				} catch (Exception e) {
					// A row that fails is skipped.
					Log.e("tag", e.getMessage());
				}
			} while (cursor.moveToNext());
			
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			sendMsg(LOAD_TO_SHOW);
			return;
		}
		// pageIndex advances only when at least one row was parsed, so an empty or failed read
		// asks for the same page next time.
		if(sysBeans.size() > 0){
			//说明有数据加载
			pageIndex++;
		}
		sendMsg(LOAD_TO_SHOW, sysBeans);
	}
	protected void loadBitmap(MsgSysBean bean) {
		// A bean whose image load already failed is marked with err "1" and is skipped from then
		// on.
		if ("1".equals(bean.getErr())) {
			return;
		}
		String url = bean.getHeadPic();
		try {
			// keeps the IOException handler reachable for the compiler
			if (false) {
				throw (IOException) null;
			}
			// The head picture is always requested; the small image is requested as well for
			// urlType 2.
			loadBitmap(url);
			// urlType 2 also loads the small image
			if(2 == bean.getUrlType()){
				if(null != bean.getoSmallImgUrl() && !"".equals(bean.getoSmallImgUrl())){
					loadBitmap(bean.getoSmallImgUrl());
				}
			}
		} catch (IOException e) {
			// Marks the bean so later passes of loadingHead skip it.
			bean.setErr("1");
		}
	}
	@Override
	public Bitmap loadBitmap(String url) {
		// Stores the ImageCache singleton in loader and delegates the load to
		// ImageCache.loadBitmap with this activity.
		loader = ImageCache.getInstance();
		return ImageCache.loadBitmap(url, PushMessageActivity.this);
	}
	@Override
	public void loadingHead() {
		// The rows are copied on the calling thread, so the pool thread never walks beanList itself.
		final ArrayList<Object> rows = beanList == null ? null : new ArrayList<Object>(beanList);
		Thread tv = new Thread() {
			@Override
			public void run() {
				if(beanList == null || rows == null){
					return;
				}
				boolean isChange = false;
				// The loop also stops when beanList is set to null by onDestroy. Only urlType 2
				// beans are loaded, and changeUi runs once at the end if any were.
				for (int i = 0; beanList != null && i < rows.size(); i ++) {
					MsgSysBean sysBean = (MsgSysBean) rows.get(i);
					if (!"1".equals(sysBean.getErr())) {
						if(2 == sysBean.getUrlType()){
						loadBitmap(sysBean);
						isChange = true;
					}
					}
				}
				if(isChange){
					changeUi();
				}
			}
		};
		ExecutorHolder.threadPool.execute(tv);
	}
	/**
	 * Appends a page to the shared list and refreshes it, then sends code 1 to start the image
	 * pass. A null page shows a toast only while pageIndex is below 2, meaning no page has added
	 * rows yet; later empty pages stay silent. isRunning is cleared on every path, including the
	 * early return when beanList is gone.
	 */
	final void doLoadResult(ArrayList sysBeans) {
		if (sysBeans != null ) {
			if (beanList == null) {
				isRunning = false ;
				return;
			}
			if (pageIndex == 1) {
				beanList.clear();
			}
			beanList.addAll(sysBeans);
				if (baseAdapter != null) {
					baseAdapter.notifyDataSetChanged();
				}
				sendMsg(1);
		} else {
			if(pageIndex < 2){
				GToast.showToast(baseContext, R.string.nothinginfo);
			}
		}
		isRunning = false ;
	}
	
	@Override
	protected void onDestroy() {
		// Drops any still-queued messages with these codes before the activity goes away.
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
		if (beanList != null) {
			// Setting beanList to null makes a running image pass and a late doLoadResult return
			// without touching the list.
			beanList = null;
		}
		
		baseAdapter = null;

		baseContext = null;
		moodList = null;
		super.onDestroy();
	}
	
}
