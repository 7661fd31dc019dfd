package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.model.ItemListObservable;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.PhotoGiftPaging;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.CropCallback;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.ResultCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMainActivity extends NewBaseActivity implements
		ResultCallback {
	/**
	 * Static so the static send methods can reach whichever instance last ran createHandle().
	 * While it is null, those methods drop their messages without error.
	 */
	private static Handler handler = null;
	private ItemListObservable photoStore;// 列表被观察者
	
    Runnable photoRunnable, photoLoadRunnable, giftRunnable;
	
	private boolean firstResume = true;
	private ImageButton settingButton;
	private LinearLayout focusPeopleLayout, focusBarLayout, fansLayout, speakLayout;
	TextView ownShopText, activityText, topicText, focusPeopleText, focusBarText, fansText, speechText, unreadFansText;
	private Thread worker;
	private TextView nickText, usernameText, integralText;
	ImageView headImage;
	Bitmap headBitmap;
	String headPath = "";
	Person userInfo;
	Gallery photoGallery, giftGallery;
	GiftAdapter giftAdapter;
	PhotoAdapter photoAdapter;
	ArrayList<GiftBean> giftBeans;
	
	int activityCount, topicCount, attentionCount, attentionBarCount, fansCount, speakCount, blackCount;
	private final int requestCode = 1017, requestCrop = 1032, requestShowMessage = 1034, requestClearFans = 1035;
	boolean needRefresh = false;

	private View.OnClickListener clickListener = new MyMainClickListener(this);
	int unreadFansNum = 0;
	DbOperate dbHelper = null;
	boolean photoNotifying = true;
	boolean loading = false, giftNotifying = true;
	/**
	 * Photo pages are 14 larger than the base page size; a base of 10 gives 24 photos per request.
	 */
	int photoPageSize = pageSize + 14;
	boolean pageLoading = false;
	String photoUrl = "", middPhotoUrl = "", smallPhotoUrl = "";
	private ImageView addPhotoImage;
	private Runnable userInfoRunnable;
	
	public MyMainActivity() {
		giftBeans = null;
		giftAdapter = null;
		photoAdapter = null;

		filePath = null;
		photoStore = null;
		cropPath = null;
	}

	/** 显示用户的统计信息 */
	void showUserInfo() {
		attentionBarCount = userInfo.getAttentionBars();
		attentionCount = userInfo.getAttentions();
		// The shared helper is always closed before being reopened, so each method starts from a
		// closed connection whatever the previous caller left behind.
		if (dbHelper == null) {
			dbHelper = new DbOperate(this);
		} else {
			dbHelper.close();
		}
		dbHelper.openReadable();
		try {
			String sql = " select * from fans_gift_table where msgType2 = 2 and unread > 0 and readType = 0 and userId = "
					+ UserSession.getUserId();
			Cursor fansCursor = DbOperate.rawQueryNoArgs(sql);
			if (fansCursor != null && fansCursor.getCount() > 0) {
				fansCursor.moveToFirst();
				// Columns are read by position from "select *", so this depends on the table's
				// column order: index 4 supplies the fan count and index 5 the unread text.
				fansCount = Integer.parseInt(fansCursor.getString(4));
				unreadFansText.setVisibility(View.VISIBLE);
				unreadFansText.setText(fansCursor.getString(5));
				fansCursor.close();
			} else {
				fansCount = userInfo.getFans();
				unreadFansText.setVisibility(View.GONE);
			}
			if (fansCursor != null) {
				fansCursor.close();
			}
		} catch (Exception e) {
			dbHelper.close();
		}
		speakCount = userInfo.getSpeaks();
		Person person = UserSession.getCurrentPerson();
		person.setSpeaks(speakCount);
		person.setAttentionBars(attentionBarCount);
		person.setAttentions(attentionCount);
		focusPeopleText.setText(String.valueOf(attentionCount));
		focusBarText.setText(String.valueOf(attentionBarCount));
		fansText.setText(String.valueOf(fansCount));
		speechText.setText(String.valueOf(speakCount));
		blackCount = userInfo.getBlacks();
		String ownBar = userInfo.getOwnBar();
		// An empty value or "0" both mean there is no own bar, and the text is then hidden.
		if (!TextUtils.isEmpty(ownBar) && !"0".equals(ownBar)) {
			ownShopText.setText(getString(R.string.myshop, ownBar));
			ownShopText.setVisibility(View.VISIBLE);
		} else {
			ownShopText.setVisibility(View.GONE);
		}
		// 无法解析或为负数时显示0
		String favoriteActivity = userInfo.getFavoriteActivity();
		// Only the displayed value is clamped. For "-3", activityCount holds -3 and 0 is shown.
		// For unparsable text, activityCount keeps its old value and 0 is shown.
		int shownActivity = 0;
		if (!TextUtils.isEmpty(favoriteActivity)) {
			try {
				activityCount = Integer.parseInt(favoriteActivity);
				shownActivity = Math.max(activityCount, 0);
			} catch (Exception e) {
			}
		}
		activityText.setText(getString(R.string.colActivity, shownActivity));
		String focusTopic = userInfo.getFocusTopic();
		int shownTopic = 0;
		if (!TextUtils.isEmpty(focusTopic)) {
			try {
				topicCount = Integer.parseInt(focusTopic);
				shownTopic = Math.max(topicCount, 0);
			} catch (Exception e) {
			}
		}
		topicText.setText(getString(R.string.focusTopic, shownTopic));
		person.setBlacks(blackCount);
	}

	void notifyPhotoAdapter() {
		if (photoAdapter != null) {
			// The flag is false only while notifyDataSetChanged() runs, and it is set back to true
			// once that call returns.
			photoNotifying = false;
			photoAdapter.notifyDataSetChanged();
			photoNotifying = true;
		}
	}

	void notifyGiftAdapter() {
		if (giftAdapter != null) {
			giftNotifying = false;
			giftAdapter.notifyDataSetChanged();
			giftNotifying = true;
		}
	}

	/** 解析上传照片的返回结果 */
	static PhotoBean parsePhotoBean(JSONObject object) throws JSONException {
		// getJSONObject throws when "body" is absent. A body without "result" returns null, which
		// applyUploadedPhoto ignores.
		JSONObject body = object.getJSONObject("body");
		PhotoBean bean;
		if (body != null && body.has("result")) {
			JSONObject result = body.getJSONObject("result");
			bean = new PhotoBean();
			if (result.has("id")) {
				bean.setId(result.getString("id"));
			}
			if (result.has("smallPhotoUrl")) {
				bean.setSmallPhotoUrl(result.getString("smallPhotoUrl"));
			}
			if (result.has("middPhotoUrl")) {
				bean.setMiddPhotoUrl(result.getString("middPhotoUrl"));
			}
			if (result.has("photoUrl")) {
				bean.setPhotoUrl(result.getString("photoUrl"));
			}
			if (result.has("addTime")) {
				bean.setAddTime(result.getString("addTime"));
			}
		} else {
			bean = null;
		}
		return bean;
	}

	/**
	 * All three senders are no-ops until createHandle() has run.
	 */
	public static void sendCode(int code) {
		if(handler!=null){
			handler.sendEmptyMessage(code);
		}
	}

	public static void sendObjectMessage(int code, Object obj) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = obj;
		if(handler!=null){
			handler.sendMessage(msg);
		}
	}

	public static void sendStringMessage(int code, String obj, int arg1) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = obj;
		msg.arg1 = arg1;
		if(handler!=null){
			handler.sendMessage(msg);
		}
	}

	void applyUploadedPhoto(PhotoBean bean) {
		if (bean != null) {
			// The URLs are stored in fields before the task starts, so the upload task can read
			// them from this activity.
			photoUrl = bean.getPhotoUrl();
			middPhotoUrl = bean.getMiddPhotoUrl();
			smallPhotoUrl = bean.getSmallPhotoUrl();
			SaveDataTask task = new SaveDataTask(this);
			new Thread(task).start();
		}
	}

	/** 删除指定的礼物消息 */
	void deleteGift(String giftId) {
		if (dbHelper == null) {
			dbHelper = new DbOperate(this);
		} else {
			dbHelper.close();
		}
		try {
			dbHelper.open();
			// giftId is concatenated without quotes, so it must be numeric text for the statement
			// to match.
			dbHelper.execSql(" delete from fans_gift_table where userId = " + UserSession.getUserId()
					+ " and giftId =  " + giftId);
			dbHelper.close();
		} catch (Exception e) {
		}
	}
    
    /**
     * 是否有关于赠礼的未读消息 
     * @return
     */
    private boolean hasUnreadGifts(){
    	boolean result = false;
		if (dbHelper == null) {
			dbHelper = new DbOperate(MyMainActivity.this);
		} else {
			dbHelper.close();
		}
		dbHelper.openReadable();
		try {
			String where = "userId = " + UserSession.getUserId() + " and readType = 0 ";
			Cursor giftCursor = dbHelper.query("fans_gift_table", where);
			// Any unread row counts here, whether it is a fan message or a gift message.
			if (giftCursor != null && giftCursor.getCount() > 0) {
				giftCursor.close();
				result = true;
			}else{
				if(giftCursor!=null){
					giftCursor.close();
				}
			}
		} catch (Exception e) {
		} finally {
			dbHelper.close();
		}
		return result;
    }
    
    /**
     * 清空与粉丝有关的消息
     */
    final void clearFansMessages(){
		if (dbHelper == null) {
			dbHelper = new DbOperate(MyMainActivity.this);
		} else {
			dbHelper.close();
		}
		dbHelper.open();
		dbHelper.execSql(" delete from fans_gift_table where userId = " + UserSession.getUserId()
				+ " and msgType2 = 2 ");
		dbHelper.close();
    }

	/** 按类型启动分页加载线程 */
	void startPageLoad(int type) {
		// The runnables are created once and reused, but each call starts a new thread, so
		// repeated calls can run the same task concurrently.
		if (photoLoadRunnable == null) {
			photoLoadRunnable = new PhotoPreloadTask(this);
		}
		if (giftRunnable == null) {
			giftRunnable = new GiftPreloadTask(this);
		}
		Thread thread = null;
		// type must be 1 (photos) or 2 (gifts). Any other value leaves thread null, and start()
		// then throws a NullPointerException.
		if (type == 1) {
			thread = new Thread(photoLoadRunnable);
		} else if (type == 2) {
			thread = new Thread(giftRunnable);
		}
		thread.start();
	}
    
    /** 加载礼物列表 */
	final void loadGiftList() {
		if (dbHelper == null) {
			dbHelper = new DbOperate(MyMainActivity.this);
		} else {
			dbHelper.close();
		}
		try {
			dbHelper.openReadable();
			String where = "userId = " + UserSession.getUserId() + " and msgType2 = 1  and readType = 0";
			Cursor giftCursor = dbHelper.query("fans_gift_table", where);
			// giftBeans is cleared only when at least one row exists. An empty result leaves the
			// previous list untouched.
			if (giftCursor != null && giftCursor.moveToFirst()) {
				if (giftBeans == null) {
					giftBeans = new ArrayList<>();
				}else{
					giftBeans.clear();
				}
				do {
					int id = giftCursor.getColumnIndex("_id");
					GiftBean gbean = new GiftBean();
					// The row id is narrowed from long to int.
					gbean.setId((int)giftCursor.getLong(id));
					gbean.setAmount(giftCursor.getString(giftCursor.getColumnIndex("amount")));
					gbean.setNoReadAmount(giftCursor.getString(giftCursor.getColumnIndex("unread")));
					gbean.setGiftId(giftCursor.getString(giftCursor.getColumnIndex("giftId")));
					gbean.setGiftName(giftCursor.getString(giftCursor.getColumnIndex("giftName")));
					gbean.setRemark(giftCursor.getString(giftCursor.getColumnIndex("remark")));
					gbean.setImgUrl(giftCursor.getString(giftCursor.getColumnIndex("imgUrl")));
					gbean.setSmallImgUrl(giftCursor.getString(giftCursor.getColumnIndex("smallImgUrl")));
					if(giftBeans!=null){
						giftBeans.add(gbean);
					}
				} while (giftCursor.moveToNext());
				giftCursor.close();
			}
			if(giftCursor!=null){
				giftCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The connection is closed even when reading a row throws.
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	void startPhotoLoad() {
		if (photoRunnable == null) {
			photoRunnable = new LoadMoreTask(this);
		}
		new Thread(photoRunnable).start();
	}

	void markNeedRefresh() {
		needRefresh = true;
	}

	/** 请求当前用户的照片分页列表 */
	ApiResponse loadPhotoPage() {
		ApiClient request = new ApiClient();
		request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		// The user and the target are both the current user, so this always fetches the user's own
		// photos.
		request.addParam("targetId", UserSession.getUserId());
		request.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
		request.addParam("pageBean.pageSize", String.valueOf(photoPageSize));
		request.addParam("pageBean.maxId", maxId);
		return request.fetch("http://api.example/app/photo_photoList.action", PhotoBean.class);
	}
	
	/** 主界面的UI线程操作 */
	public final void refreshUi() {
		// Its own task: uiRun is changeUi()'s, which refreshes the photos.
		runOnUiThread(new PhotoAdapterRefreshTask(this));
	}

	String filePath = null, cropPath = null;

	@Override
	public final void onResult(boolean isSuccesss, String filePath) {
		if (!isSuccesss) {
			return;
		}
		this.filePath = filePath;
		PhotoUploadTask pt = new PhotoUploadTask(this, this.filePath, cropPath);
		pt.execute();
	}

	@Override
	public void changeUi() {
		if(uiRun==null){
			uiRun = new AdapterRefreshTask(this);
		}
		runOnUiThread(uiRun);
	}
	
	/**
	 * 初始化handler
	 */
	@Override
	protected void createHandle(){
		handler = new MyMainHandler(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both paths are cleared for every result, so only the two image cases leave them set.
		cropPath = "";
		this.filePath = "";
		switch (requestCode) {
		case requestCrop:
			if (resultCode == Activity.RESULT_OK) {
				try {
					filePath = data.getStringExtra("filePath");
					cropPath = data.getStringExtra("cropPath");
					CropCallback cbk = new CropCallback();
					BitmapUtils.loadImage(baseContext, filePath, cbk, this);
				} catch (Exception e) {
				}
			}
			break;
		case 1033:
			if (resultCode == Activity.RESULT_OK) {
				filePath = data.getStringExtra("filePath");
				cropPath = data.getStringExtra("cropPath");
				CropCallback cbk = new CropCallback();
				BitmapUtils.loadImage(baseContext, filePath, cbk, this);
			}
			break;
		case requestShowMessage:
			// The dialog result is forwarded to the handler as code 90.
			sendCode(90);
			break;
		case requestClearFans:
			// The hidden text is also checked, because the badge can be visible while
			// unreadFansNum is still 0, as when showUserInfo sets it.
			if(unreadFansNum > 0 || unreadFansText.isShown()){
				unreadFansText.setVisibility(View.GONE);
				MessageSendandListen.unreadFansNum = 0;
				((BarMainActivity)getParent()).hideMyMark();
				unreadFansNum = 0;
				// Local fan rows are deleted after the counters are reset, so a later showUserInfo
				// falls back to the server fan count.
				clearFansMessages();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		setContentView(R.layout.my_main);
		// The handler is created first so that static messages posted during the rest of setup
		// reach this instance.
		createHandle();

		PhotoGiftPaging.resetGifts();

		 findViewById(R.id.btitle_view_back).setVisibility(View.GONE);
		 TextView titleText = (TextView)findViewById(R.id.btitle_view_title_txt);
		titleText.setText(R.string.str_my_res);
		settingButton = (ImageButton) findViewById(R.id.squared_photo_Layout_img);
		settingButton.setImageResource(R.drawable.my_setting_click);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setOnClickListener(clickListener);
		
		focusPeopleText = (TextView) findViewById(R.id.focuspeople_txt);
		focusBarText = (TextView) findViewById(R.id.focusbar_txt);
		fansText = (TextView) findViewById(R.id.fans_txt);
		speechText = (TextView) findViewById(R.id.speech_txt);
		nickText = (TextView) findViewById(R.id.txt_nick_and_lv);
		usernameText = (TextView) findViewById(R.id.txt_zime_username);
		headImage = (ImageView) findViewById(R.id.img_head);
		headImage.setOnClickListener(clickListener);
		integralText = (TextView) findViewById(R.id.txt_integral);
		
		focusPeopleLayout = (LinearLayout) findViewById(R.id.focusPeople_layout);
		focusPeopleLayout.setOnClickListener(clickListener);
		focusBarLayout = (LinearLayout) findViewById(R.id.focusBar_layout);
		focusBarLayout.setOnClickListener(clickListener);
		fansLayout = (LinearLayout) findViewById(R.id.fans_layout);
		fansLayout.setOnClickListener(clickListener);
		speakLayout = (LinearLayout) findViewById(R.id.speak_layout);
		speakLayout.setOnClickListener(clickListener);
		addPhotoImage = (ImageView)findViewById(R.id.addphoto_img);
		addPhotoImage.setOnClickListener(clickListener);
		
		unreadFansText = (TextView) findViewById(R.id.unread_fansNum_txt);
		beanList = new ArrayList<>();
		photoGallery = (Gallery) findViewById(R.id.photo_gallery);
		photoAdapter = new PhotoAdapter(baseContext, beanList);
		baseAdapter = photoAdapter;
		photoGallery.setAdapter(photoAdapter);
		photoGallery.setOnTouchListener(new RefreshTouchBlocker(this));
		photoGallery.setOnItemClickListener(new PhotoItemClickListener(this));
		photoGallery.setOnItemSelectedListener(new ScrollLoadListener(this));
		
		gbeanList = new ArrayList<GiftBean>();
		loadGiftList();
		giftGallery = (Gallery) findViewById(R.id.gift_gallery);
		giftAdapter = new GiftAdapter(baseContext, gbeanList);
		giftGallery.setAdapter(giftAdapter);
		giftGallery.setSelection(0);
		giftGallery.setOnTouchListener(new PhotoTouchBlocker(this));
		giftGallery.setOnItemClickListener(new GiftItemClickListener(this));
		
		// 监听图片列表
		photoStore = ItemListObservable.getInstance();
		photoStore.setList(beanList);
		photoStore.addObserver(photoAdapter);
		if (dbHelper == null) {
			dbHelper = new DbOperate(this);
		} else {
			dbHelper.close();
		}
		dbHelper.openReadable();
		String whereCase = "userId = " + UserSession.getUserId() + " and msgType2 = 2  and readType = 0 ";
		Cursor unreadCursor = dbHelper.query("fans_gift_table", whereCase);
		if (unreadCursor != null && unreadCursor.moveToFirst()) {
			// Only the first matching row's unread value is used. Non-numeric text hides the badge
			// and resets the count to 0.
			String unreadCount = unreadCursor.getString(unreadCursor.getColumnIndex("unread"));
			try {
				unreadFansNum = Integer.parseInt(unreadCount);
				if(unreadFansNum > 0){
					unreadFansText.setText(unreadCount);
					unreadFansText.setVisibility(View.VISIBLE);
				}else{
					unreadFansText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				unreadFansNum = 0;
				unreadFansText.setVisibility(View.GONE);
			}
		}else{
			unreadFansText.setVisibility(View.GONE);
		}
		if(unreadCursor!=null){
			unreadCursor.close();
		}
		// The helper is closed here so later methods find it in the closed state they expect.
		dbHelper.close();
		ownShopText = (TextView) findViewById(R.id.my_shop_txt);
		ownShopText.setOnClickListener(clickListener);
		activityText = (TextView) findViewById(R.id.colActivity_txt);
		activityText.setOnClickListener(clickListener);
		topicText = (TextView) findViewById(R.id.my_focusTopic_txt);
		topicText.setOnClickListener(clickListener);
   }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1000:
		    dialog = new AlertDialog.Builder(this)
							.setTitle(R.string.my_main_select_pic)
							.setItems(R.array.my_head_image_from,
									new AvatarSourceDialogListener(this))
							.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler instanceof MyMainHandler && ((MyMainHandler) handler).activity == this) handler = null;
		if (photoStore != null) {
			photoStore.deleteObserver(photoAdapter);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume. Background tasks may set it again through markNeedRefresh().
		needRefresh = false;
		if(userInfoRunnable==null){
			userInfoRunnable = new UserInfoLoadTask(this);
		}
		// User info is reloaded on every resume in a new thread, while the text below is filled
		// immediately from the cached session.
		worker = new Thread(userInfoRunnable);
		worker.start();
		if (UserSession.getCurrentPerson() != null) {
			usernameText.setText(getString(R.string.zime_username, UserSession.getUserId()));
			integralText.setText(getString(R.string.ppMoney,
					UserSession.getCurrentPerson().getIntegral()));
			nickText.setText(getString(R.string.nick_and_lv, UserSession.getNick(),
					UserSession.getCurrentPerson().getLevel()));
		}
		HeadUrlCacheTask headTask = new HeadUrlCacheTask(this);
    	new Thread(headTask).start();
    	// The main data loader runs only on the first resume of this instance.
    	if (firstResume) {
   		 MainDataLoader mainDataLoader = new MainDataLoader(this);
   		 new Thread(mainDataLoader).start();
    		firstResume = false;
   	 }
		// photoStore is null until onCreate has set it.
		if (photoStore != null) {
			photoStore.notifyObservers();
			photoStore.clearChanged();
		}
		// With no unread gift or fan rows, the new-message flag is cleared and the fans badge is
		// hidden. getParent() must be a BarMainActivity.
		if(hasUnreadGifts()){
			((BarMainActivity)getParent()).showMyNewMark();
		}else{
			((BarMainActivity)getParent()).hideMyMark();
			MessageSendandListen.isNew = false;
			unreadFansText.setVisibility(View.GONE);
		}
	}
}
