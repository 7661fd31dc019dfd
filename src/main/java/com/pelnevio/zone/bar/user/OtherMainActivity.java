/*
 * Shows another user's profile: their details, a photo gallery and a gift gallery, with follow,
 * chat, block and gift actions wired to shared listeners. onCreate binds the views and resets
 * shared paging state. It then either renders a Person passed in the intent or starts a background
 * load by targetId or userName, and finishes when it has neither. Each network task runs as a
 * Runnable on a new Thread. Results come back to the UI through the static messageHandler, or
 * through changeUi, which posts AdapterRefreshTask to the UI thread. The static helpers act on the
 * activity passed to them and read or write its package-private fields.
 */
package com.pelnevio.zone.bar.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.model.SharedDataHub;
import com.pelnevio.zone.bar.setting.GiftAdapter;
import com.pelnevio.zone.bar.setting.PhotoAdapter;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.PhotoGiftPaging;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;

public class OtherMainActivity  extends NewBaseActivity {
	
	TextView titleText=null,interestText;
	Person person;
	String targetId="",userName="";
	PhotoAdapter photoAdapter = null;
	private SharedDataHub dataHub = null;
	/**
	 * Static, so every instance shares one handler: the most recently created activity replaces it
	 * in createHandle, and onDestroy clears it only while it still belongs to the activity being
	 * destroyed.
	 */
	private static Handler messageHandler=null;
	GiftAdapter giftAdapter = null;
	private TextView giftPointText;
	TextView integralText=null;
	RelativeLayout noGiftLayout;
	Gallery giftGallery=null;
	Gallery photoGallery;
	private ImageView giftImage=null;
	LoadProfileTask targetTask=null;
	
	private void loadTargetInfo() {
		// The sex line doubles as a "fetching" placeholder until showPersonInfo overwrites it with
		// sex, age and city; LoadProfileTask then runs on a fresh thread instead of the UI thread.
		sexText.setText(this.getString (com.pelnevio.zone.bar.R.string.str_fetch_tainfo));
		LoadProfileTask loadTask=new LoadProfileTask(this);
		Thread t = new Thread(loadTask);
		t.start();
		
	}
	/**
	 * Sends only a message code; when no handler exists, before createHandle or after onDestroy
	 * has cleared it, the message is dropped without error.
	 */
	public static void sendMessageWhat(int what){
	    if(messageHandler!=null){
	    	messageHandler.sendEmptyMessage(what);
	    }
	}
	
	/**
	 * Like sendMessageWhat but carries data in obj; the Message is built even when no handler
	 * exists and is then discarded.
	 */
	public static void sendMessageWithObj(int what,Object data){
		Message mesage=new Message();
		mesage.what=what;
		mesage.obj=data;
	    if(messageHandler!=null){
	    	messageHandler.sendMessage(mesage);
	    }
	}

	// 分页拉取对方的相册列表
	static ApiResponse fetchPhotoList(OtherMainActivity activity){
		// Sends the token, the target and the activity's current pageIndex, pageLimit and maxId;
		// pageLimit is pageSize+14, so a pageSize of 10 asks for 24 photos, and the reply is
		// parsed as PhotoBean.
		ApiClient params=new ApiClient();
		params.addParam(StorageUtils.ACCESS_TOKEN_KEY, UserSession.getAccessToken());
		params.addParam("targetId", activity.targetId);
		params.addParam("pageBean.pageIndex", String.valueOf(activity.pageIndex));
		params.addParam("pageBean.pageSize", String.valueOf(activity.pageLimit));
		params.addParam("pageBean.maxId", activity.maxId);
		return params.fetch("http://app.host.example/app/photo_photoList.action", PhotoBean.class);
	}

	// which为1或2，分别启动对应的后台任务
	static void startFetch(OtherMainActivity activity,int which){
		// Both runnables are created on the first call and reused on every later one, so repeated
		// fetches of one kind share a single instance; which must be 1 (LoadPhotosTask) or 2
		// (GiftImageLoadTask), because any other value leaves thread null before start().
		if(activity.firstFetchRunnable==null){
			activity.firstFetchRunnable=new LoadPhotosTask(activity);
		}
		if(activity.secondFetchRunnable==null){
			activity.secondFetchRunnable=new GiftImageLoadTask(activity);
		}
		Thread thread=null;
		if(which==1){
			thread=new Thread(activity.firstFetchRunnable);
		}else if(which==2){
			thread=new Thread(activity.secondFetchRunnable);
		}
		thread.start();
	}

	/**
	 * LoadNextPageTask is created once per activity and started on a new Thread on each call.
	 */
	static void startReload(OtherMainActivity activity){
		if(activity.reloadRunnable==null){
			activity.reloadRunnable=new LoadNextPageTask(activity);
		}
		new Thread(activity.reloadRunnable).start();
	}

	static void markInitialized(OtherMainActivity activity){
		activity.initialized=true;
	}

	// 将对方资料显示到界面上
	static void showPersonInfo(OtherMainActivity activity){
		// Writes straight to views, so it has to run on the UI thread, and person must be
		// non-null.
		activity.integralText.setText(activity.getString(com.pelnevio.zone.bar.R.string.psn_level, activity.person.getLevel()));
		activity.zimeUserNameText.setText(activity.getString(com.pelnevio.zone.bar.R.string.zime_username, activity.person.getFamosId()));
		activity.focusCountText.setText(String.valueOf(activity.person.getAttentions()));
		activity.focusBarCountText.setText(String.valueOf(activity.person.getAttentionBars()));
		activity.fansCountText.setText(String.valueOf(activity.person.getFans()));
		activity.speechCountText.setText(String.valueOf(activity.person.getSpeaks()));
		// Sex "1" gives the boy string and any other value, null included, the girl string; age
		// and city are appended after two spaces only when non-null, not blank and not the literal
		// "null", so sex "1", age "25" and a blank city give the boy text followed by "  25".
		StringBuilder builder=new StringBuilder("");
		if("1".equals(activity.person.getSex())){
			builder.append(activity.getString(com.pelnevio.zone.bar.R.string.sex_boy));
		}else{
			builder.append(activity.getString(com.pelnevio.zone.bar.R.string.sex_girl));
		}
		if(activity.person.getAge()!=null && !"".equals(activity.person.getAge().trim())
				&& !"null".equals(activity.person.getAge().trim())){
			builder.append("  "+activity.person.getAge());
		}
		if(activity.person.getCurrCity()!=null && !"".equals(activity.person.getCurrCity().trim())
				&& !"null".equals(activity.person.getCurrCity().trim())){
			builder.append("  "+activity.person.getCurrCity());
		}
		activity.sexText.setText(builder.toString());
		// The nick goes through StringUtil.ellipsize with a limit of 5 before the "data" string is
		// appended.
		activity.titleText.setText(new StringBuilder(String.valueOf(StringUtil.ellipsize(activity.person.getNick(),5)))
				.append(activity.getString(com.pelnevio.zone.bar.R.string.data)).toString());
		activity.levelText.setText(activity.person.getLevel());
		activity.declarationText.setText(activity.person.getAutograph());
		activity.jobText.setText(activity.person.getJob());
		activity.interestText.setText(activity.person.getInterest());
		// headUrl is set before the fetch, so each distinct URL is fetched once; an empty or
		// unchanged URL keeps the current bitmap, and a failed fetch recycles and nulls the old
		// bitmap without retrying that URL. Only headBitmap is stored here; headImage is not
		// touched.
		String url=activity.person.getHeadUrl();
		if(url!=null && !"".equals(url) && !activity.headUrl.equals(url)){
			try{
				activity.headUrl=url;
				activity.headBitmap=ImageCache.getBitmap(url);
			}catch(Exception e){
				e.printStackTrace();
				if(activity.headBitmap!=null){
					activity.headBitmap.recycle();
				}
				activity.headBitmap=null;
			}
		}
		// An isFans or isMyBlack value of "1" selects the nofocus or noptblack icon; any other
		// value selects the focus or ptblack icon.
		if("1".equals(activity.person.getIsFans())){
			activity.focusImage.setImageResource(com.pelnevio.zone.bar.R.drawable.user_pic_other_nofocus);
		}else{
			activity.focusImage.setImageResource(com.pelnevio.zone.bar.R.drawable.user_pic_other_focus);
		}
		if("1".equals(activity.person.getIsMyBlack())){
			activity.ptblackImage.setImageResource(com.pelnevio.zone.bar.R.drawable.user_pic_other_noptblack);
		}else{
			activity.ptblackImage.setImageResource(com.pelnevio.zone.bar.R.drawable.user_pic_other_ptblack);
		}
		// Message 99 is sent only after every view above has been filled.
		sendMessageWhat(99);
	}

	static void disableLoading(OtherMainActivity activity){
		activity.loadingEnabled=false;
	}

	// The target has blocked the user: follow, chat, gifts and the photo invitation are refused.
	void handleBlacked(){
		infoLoaded=true;
	}
	
	/**
	 * AdapterRefreshTask is created once and reposted on every call, and runOnUiThread lets
	 * changeUi be called from any thread.
	 */
	@Override
	public void changeUi() {
		// 重写基类此方法，通知UI更新
		if(this.uiRun==null)
			uiRun=new AdapterRefreshTask(this);
		this.runOnUiThread(uiRun);
	}

	/**
	 * Replaces the shared static handler, so messages sent through the static helpers reach this
	 * instance from now on.
	 */
	@Override
	protected void createHandle() {
		// 创建handle实例
		messageHandler=new OtherMainHandler(this);

	}
	
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		this.baseContext=this;
		this.setContentView(LayoutInflater.from(this).inflate(
				com.pelnevio.zone.bar.R.layout.target_main, null));
		// Must come before the intent is read below, or message 80 and any message from the
		// profile load would find no handler and be dropped.
		this.createHandle();

		// Resets the shared gift and paging state in PhotoGiftPaging and PagedListApi before any
		// load for this screen starts.
		PhotoGiftPaging.resetGifts();
		PagedListApi.resetPaging();
		
		
		focusingLayout=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.img_others_focusing);
		ptblackingLayout=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.img_other_ptblacking);
		
		noPhotoTipText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.nophoto_tip_txt);
		noPhotoTipText.setOnClickListener(this.clickListener);
		
		giftPointText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.target_gift_point);
		giftPointText.setOnClickListener(this.clickListener);
		
		noGiftLayout=(RelativeLayout)findViewById(com.pelnevio.zone.bar.R.id.nogift_layout);
		titleText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.btitle_view_title_txt);
		backButton=(Button)findViewById(com.pelnevio.zone.bar.R.id.btitle_view_back);
		backButton.setOnClickListener(this.clickListener);
		focusImage=(ImageView)findViewById(com.pelnevio.zone.bar.R.id.img_others_focurs);
		focusImage.setOnClickListener(clickListener);
		chatImage=(ImageView)findViewById(com.pelnevio.zone.bar.R.id.img_other_chat);
		chatImage.setOnClickListener(clickListener);
		ptblackImage=(ImageView)findViewById(com.pelnevio.zone.bar.R.id.img_other_ptblack);
		ptblackImage.setOnClickListener(clickListener);
		sexText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_sex);
		declarationText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_declaration);
		focusCountText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.focusother_txt);
		focusBarCountText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.focusOther_bar_txt);
		fansCountText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.fans_other_txt);
		speechCountText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.speech_other_txt);
		levelText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_user_lv);
		zimeUserNameText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_zimeUser);
		headImage=(ImageView)findViewById(com.pelnevio.zone.bar.R.id.img_head);
		integralText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_integral);
		focusOtherLayout=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.focusOther_layout);
		focusOtherLayout.setOnClickListener(clickListener);
		focusBarLayout=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.focusBar_other_layout);
		focusBarLayout.setOnClickListener(clickListener);
		fansLayout=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.fans_other_layout);
		fansLayout.setOnClickListener(clickListener);	
		speechLayout=(LinearLayout)findViewById(com.pelnevio.zone.bar.R.id.speech_other_layout);
		speechLayout.setOnClickListener(clickListener);
		
		giftImage=(ImageView)findViewById(com.pelnevio.zone.bar.R.id.img_other_gift);
		giftImage.setOnClickListener(clickListener);	
		
		jobText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_job);
		interestText=(TextView)findViewById(com.pelnevio.zone.bar.R.id.txt_interest);
		
		View tabfocus_bg_line=(View)findViewById(com.pelnevio.zone.bar.R.id.tab_focus);

		// Each background is decoded into a BitmapDrawable kept in a field so onDestroy can
		// recycle it; on OutOfMemoryError the resource is set directly instead and the field stays
		// null.
		try{
			Bitmap blurBitmap=BitmapFactory.decodeResource(getResources(), com.pelnevio.zone.bar.R.drawable.other_focus_bg);
			this.focusBackground=new BitmapDrawable(getResources(),blurBitmap);
			tabfocus_bg_line.setBackgroundDrawable(focusBackground);
		}catch(OutOfMemoryError ex){
			tabfocus_bg_line.setBackgroundResource(com.pelnevio.zone.bar.R.drawable.other_focus_bg);		
		}
		
		View tabGift_bg_line=(View)findViewById(com.pelnevio.zone.bar.R.id.line_gift);

		try{
			Bitmap blurBitmap=BitmapFactory.decodeResource(getResources(), com.pelnevio.zone.bar.R.drawable.other_gift_bg);
			this.giftBackground=new BitmapDrawable(getResources(),blurBitmap);
			tabGift_bg_line.setBackgroundDrawable(giftBackground);
		}catch(OutOfMemoryError ex){
			tabGift_bg_line.setBackgroundResource(com.pelnevio.zone.bar.R.drawable.other_gift_bg);		
		}
		
		
		View view=(View)findViewById(com.pelnevio.zone.bar.R.id.lay_album);

		
		try{
			Bitmap blur=BitmapFactory.decodeResource(getResources(), com.pelnevio.zone.bar.R.drawable.other_album_bg);
			this.albumBackground=new BitmapDrawable(getResources(),blur);
			view.setBackgroundDrawable(this.albumBackground);
		}catch(OutOfMemoryError ex){
			view.setBackgroundResource(com.pelnevio.zone.bar.R.drawable.other_album_bg);		
		}
		
		beanList = new ArrayList<>();
		photoGallery = (Gallery) findViewById(com.pelnevio.zone.bar.R.id.photo_other_gly);
		photoAdapter = new PhotoAdapter(this.baseContext,beanList);    
		// baseAdapter is reassigned to giftAdapter a few lines below, so after onCreate it refers
		// to the gift adapter.
		baseAdapter=photoAdapter;
		photoGallery.setAdapter(photoAdapter);
		photoGallery.setOnItemClickListener(itemClickListener);
		photoGallery.setOnItemSelectedListener(new ListScrollLoadListener(this));		
		
		
		gbeanList = new ArrayList<>();
		giftGallery = (Gallery) findViewById(com.pelnevio.zone.bar.R.id.gly_other_gift);
	
		giftAdapter = new GiftAdapter(this.baseContext,gbeanList); 
		baseAdapter=giftAdapter;
		giftGallery.setAdapter(giftAdapter);
		
		giftGallery.setOnItemClickListener(itemClickListener);
				
		Intent intent=getIntent();
		if(intent!=null){
			targetId=intent.getStringExtra("targetId");
			person=(Person) intent.getSerializableExtra("pb");
			userName=intent.getStringExtra("userName");
		}
		
		// A passed Person takes priority: its famosId replaces targetId and message 80 renders it
		// with no request. Otherwise a targetId that is non-blank and not "null", or failing that
		// a non-blank userName, triggers loadTargetInfo. With neither, the activity finishes.
		if(person!=null){
			targetId=person.getFamosId();
			sendMessageWhat(80);
		}else{
			if(targetId!=null && !"".equals(targetId.trim()) && !"null".equals(targetId)){
				loadTargetInfo();
			}else{
				if(userName!=null && !"".equals(userName.trim())){
					loadTargetInfo();
				}else{
					finish();
				}
			}
		}
		
		// Registers the gift list with the singleton hub and subscribes giftAdapter; onResume
		// notifies observers and onDestroy unsubscribes the adapter.
		dataHub = SharedDataHub.getInstance();
		dataHub.setGifts(this.gbeanList);
		dataHub.addObserver(giftAdapter);
	}

	
	private AdapterView.OnItemClickListener itemClickListener = new OtherMainItemClickListener(this);
	private BitmapDrawable giftBackground=null;
	private BitmapDrawable focusBackground=null;
	
	private LinearLayout focusOtherLayout;
	private LinearLayout focusBarLayout;
	private LinearLayout fansLayout;
	private LinearLayout speechLayout = null;
	String headUrl="";
	private Button backButton;
	TextView declarationText;
	ImageView headImage;
	TextView sexText;
	TextView jobText;
	TextView focusCountText;
	TextView focusBarCountText;
	TextView fansCountText;
	TextView speechCountText;
	TextView levelText;
	TextView zimeUserNameText;
	ImageView focusImage;
	private ImageView chatImage;
	ImageView ptblackImage;
	
	Bitmap headBitmap;
	LinearLayout focusingLayout;
	LinearLayout ptblackingLayout;	
	TextView noPhotoTipText;
    private BitmapDrawable albumBackground=null;

	private View.OnClickListener clickListener=new ProfileClickListener(this);
	Runnable firstFetchRunnable=null;
	Runnable secondFetchRunnable=null;
	Runnable reloadRunnable=null;
	boolean initialized=false;
	int pageLimit=pageSize+14;
	private boolean firstResume=true;
	boolean loadingEnabled=true;
	boolean loadingMore=false;
	boolean infoLoaded=false;
	SocialActionHelper personLoader;
	PhotoBean currentPhoto;

	Runnable followToggleRunnable=new ToggleFollowTask(this);

	@Override
	protected void onResume() {
		
		// firstResume makes LoadListTask start on the first onResume only, not on each return to
		// the screen.
		if(firstResume){
			LoadListTask itemsTask = new LoadListTask(this);
			Thread t = new Thread(itemsTask);
			t.start();
			firstResume=false;
		}
		// Pushes pending hub changes to observers such as giftAdapter each time the screen
		// resumes, then clears the changed flag.
		if (dataHub != null){
			dataHub.notifyObservers();
			dataHub.clearChanged();
		}
		super.onResume();
	}
	
	String tag="";
	Runnable blockToggleRunnable=new ToggleBlockTask(this);
	boolean flag=false;
	 
	@Override
	protected void onDestroy() {
		// Clears the static handler only when it is this instance's OtherMainHandler, so
		// destroying an older profile screen leaves a newer one connected.
		if(messageHandler instanceof OtherMainHandler && ((OtherMainHandler)messageHandler).activity==this) messageHandler=null;
		// Recycles only the bitmaps this activity decoded that are not yet recycled, then drops
		// the drawables.
		if(albumBackground!=null){
			Bitmap bitmap=albumBackground.getBitmap();
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			albumBackground=null;
		}
		
		if(giftBackground!=null){
			Bitmap bitmap=giftBackground.getBitmap();
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			giftBackground=null;
		}
		
		if(focusBackground!=null){
			Bitmap bitmap=focusBackground.getBitmap();
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			focusBackground=null;
		}
		if (dataHub != null){
			dataHub.deleteObserver(giftAdapter);
		}
		super.onDestroy();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; repeated events from a held key go to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
}
