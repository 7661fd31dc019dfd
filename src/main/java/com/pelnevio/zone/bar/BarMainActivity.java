/*
 * Hosts the app's five-tab main screen and holds process-wide state that other components reach
 * through its statics: the running flag, mainContext, the last known location and a UI handler
 * that sendUiMessage posts to. onCreate builds the tabs, registers a connectivity receiver and a
 * storage receiver, resets the location statics and schedules the keep-alive alarm. onResume
 * creates the handler once and starts a message-list sync thread. onDestroy unregisters the
 * receivers, stops the timer and starts a cleanup thread. Worker tasks are given this instance and
 * call back into its package-private start and mark methods and its badge setters.
 */
package com.pelnevio.zone.bar;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.findPeople.FindPeopleMainActivity;
import com.pelnevio.zone.bar.index.BarIndexActivity;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.bar.message.ChatPersonActivity;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.setting.AboutOurActivity;
import com.pelnevio.zone.bar.setting.FeedbackActivity;
import com.pelnevio.zone.bar.setting.MyMainActivity;
import com.pelnevio.zone.bar.user.AutoLoginBroadcastReceiver;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MessageStore;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BarMainActivity extends TabActivity {
	/**
	 * Set to true as the last step of onCreate and cleared in onDestroy, so isRunning reports
	 * whether a main screen has been created and not yet destroyed.
	 */
	private static boolean running = false;
	public static Context mainContext = null;
	private AutoLoginBroadcastReceiver autoLoginReceiver;// 网络变化广播接受者
	private SDCardListener sdCardReceiver;
	/** 当前添加的tab标签*/
	private String currentTabTag = "A";
	/**位置提供者*/
	static LocationTracker locationProvider = null;
	/**最后位置*/
	static Location lastLocation = null;
	/**等待位置*/
	public static Location waitForLocation(){
		// Blocks the calling thread for up to about two seconds. With neither a tracker nor a
		// cached fix, 10004 is posted first. The loop then polls the tracker, if there is one, at
		// most twice, sleeping one second after each poll, and stops early once lastLocation is
		// non-null. A cached fix returns at once without sleeping, and the result can still be
		// null.
		if(locationProvider==null&&lastLocation==null){
			BarMainActivity.sendUiMessage(10004);
		}
		for(int i=0;lastLocation==null&&i<2;i++){
			if(locationProvider!=null){
				lastLocation = locationProvider.getLocation();
			}
			try{
				Thread.sleep(1000);
			}catch (InterruptedException e) {
			}
		}
		// 10003 is posted whenever a tracker exists, whether or not a fix was obtained.
		if(locationProvider!=null){
			BarMainActivity.sendUiMessage(10003);
		}
		return lastLocation;
	}
	/**
	 * 后台业务
	 */
	Runnable workerRunnable = null;
	/**
	 * Null until the first onResume, which creates it and mirrors it into the static uiHandler.
	 */
	private Handler messageHandler = null;
	/** 提醒图标集合*/
	private HashMap tabIcons = new HashMap();
	/**
	 * 设置tab提醒
	 */
	private void setTabBadge(String badgeStr, int number) {
		// The key must be one that onCreate stored in tabIcons ("talk", "bubble" or "my");
		// otherwise the lookup returns null. A count above zero shows the icon with a bitmap drawn
		// for that count, while zero or a negative count hides it.
		ImageView iv = (ImageView) tabIcons.get(badgeStr);
		if (number > 0) {
			iv.setVisibility(View.VISIBLE);
			iv.setImageBitmap(createCountBitmap(number));
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * 在新线程中启动后台任务
	 */
	final void startMainAsyncTask(){
		LoginRecordTask asyncTask = new LoginRecordTask(this);
		new Thread(asyncTask).start();
	}

	/**
	 * 在新线程中启动后台业务
	 */
	final void startWorkerTask(){
		workerRunnable = new ServerLogoutTask(this);
		new Thread(workerRunnable).start();
	}

	/**
	 * 启动定时任务
	 */
	final void startKeepAliveTimer(){
		keepAliveTimer = new Timer();
		// The task first runs after TIMER_TASK_DELAY and then every TIMER_TASK_PERIOD, on the
		// Timer's own background thread.
		keepAliveTimer.schedule(keepAliveTask, TIMER_TASK_DELAY, TIMER_TASK_PERIOD);
	}

	final void markTimerStarted(){
		timerStarted = true;
	}

	/**
	 * Stops the keep-alive alarm.
	 */
	final void releaseAll(){
		// alarmManager is set in onCreate and cleared in onDestroy, so this does nothing once the
		// activity is destroyed. The cancel matches the scheduled alarm because the PendingIntent
		// is rebuilt with the same request code 9254 and KeepAliveService target.
		if(alarmManager!=null){
			alarmManager.cancel(PendingIntent.getService(this, 9254, new Intent(this, KeepAliveService.class), 0));
		}
	}

	/**界面消息处理*/
	private static Handler uiHandler = null;
	public static void sendUiMessage(int type){
		// Messages sent before the first onResume, or after onDestroy has cleared the handler, are
		// dropped silently.
		if(uiHandler!=null){
			uiHandler.sendEmptyMessage(type);
		}
	}
	
	/**判断主界面是否在运行*/
	public static boolean isRunning(){
		return running;
	}
	/**
	 * 主界面结束的时候启动一个后台任务用于完成后续操作
	 */
	final void startBackgroundTask(){
		// Overwrites workerRunnable, replacing any task stored by startWorkerTask; a thread
		// already started keeps running regardless.
		workerRunnable = new LogoutCleanupTask(this);
		new Thread(workerRunnable).start();
	}
	/**
	 * 聊天提醒,最新消息数
	 */
	public final void setTalkBadge(int number) {
		setTabBadge("talk", number);
		}
	
	/**
	 * 设置NEW标识
	 */
	public final void showMyNewMark() {
		// Shows the my tab's icon with the NEW image instead of a count bitmap; hideMyMark hides
		// this same view.
		ImageView iv = (ImageView) tabIcons.get("my");
		iv.setImageResource(R.drawable.main_mynew);
		iv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置冒泡提醒,最新冒泡数
	 */
	public final void setBubbleBadge(int number) {
		setTabBadge("bubble", number);
	}

	/**
	 * 取消我的提醒
	 */
	public final void hideMyMark() {
		ImageView iv = (ImageView) tabIcons.get("my");
		iv.setVisibility(View.GONE);
	}

	/**
	 * 开启消息提醒等后台数据更新
	 */
	public final void startBackgroundSync() {
		// Called on every onResume, so each resume starts a fresh thread.
		LoadMessageListTask loadTask = new LoadMessageListTask(this);
		new Thread(loadTask).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On a back key press, a showing tutorial is hidden and the event is consumed. Otherwise
		// the home screen is launched and the event is still passed to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(tutorialShown){
				hideTutorial();
				return true;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 确认退出
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Shown from the exit menu item. The yes button is handled by RestartAppListener, and no
		// only dismisses.
		case 10000:
			dialog = new AlertDialog.Builder(this).setTitle(
					getString(R.string.sure_exit)).setPositiveButton(
					getString(R.string.dialog_yes), new RestartAppListener(this)).setNegativeButton(
					getString(R.string.dialog_no), null).create();
			break;
		case 10001:
			// Managed dialogs are created once per id, so this disconnect runs only the first time
			// 10001 is shown, and it happens before the user answers. Any failure is ignored so
			// that the dialog still appears.
			try {
				MessageSendandListen.disConnection();
			} catch (Exception e) {
			}
			dialog = new AlertDialog.Builder(this).setTitle(
					getString(R.string.force_exit))
					.setPositiveButton(getString(R.string.dialog_ok), new LogoutDialogListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Published statically for other components and cleared again in onDestroy.
	mainContext = this;
	StorageUtils.APP_CONTEXT = getApplicationContext();
	// The messaging singleton is set up only when a user is logged in.
	if(UserSession.getCurrentPerson()!=null){
		MessageSendandListen.getInstance(mainContext);// 获得实例
		MessageSendandListen.getIsConnect();
	}
	// 注册网络变化广播
	IntentFilter filter = new IntentFilter();
	autoLoginReceiver = new AutoLoginBroadcastReceiver();
	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	registerReceiver(autoLoginReceiver, filter);
	// Tabs are added in order A to E, giving indexes 0 to 4. currentTabTag is reassigned before
	// each addTab, so every spec gets its own tag.
	Intent barIntent = new Intent(this, BarIndexActivity.class); // Initial
	tabHost.addTab(tabHost.newTabSpec(currentTabTag)
			.setIndicator(createTabView(R.drawable.selector_bar)).setContent(barIntent));

	currentTabTag = "B";
	Intent peopleIntent = new Intent(this, FindPeopleMainActivity.class);
	tabHost.addTab(tabHost.newTabSpec(currentTabTag)
			.setIndicator(createTabView(R.drawable.selector_findpeople)).setContent(
					peopleIntent));

	currentTabTag = "C";	//Initial Talk child 初始化聊天model
	Intent talkIntent = new Intent(this, ChatPersonActivity.class);
	View talkView = createTabView(R.drawable.selector_talk);
	tabHost.addTab(tabHost.newTabSpec(currentTabTag)
			.setIndicator(talkView).setContent(talkIntent));
	// The number overlay inside the indicator view is stored under a key so that setTabBadge can
	// reach it later.
	tabIcons.put("talk", (ImageView) talkView
			.findViewById(R.id.iv_number));

	currentTabTag = "D";	//Initial Bubble
	Intent bubbleIntent = new Intent(this, SwitchActivity.class);
	View bubbleView = createTabView(R.drawable.selector_bubble);
	tabHost.addTab(tabHost.newTabSpec(currentTabTag)
			.setIndicator(bubbleView).setContent(bubbleIntent));
	tabIcons.put("bubble", (ImageView) bubbleView
			.findViewById(R.id.iv_number));

	currentTabTag = "E";		//Initial My Main
	Intent myIntent = new Intent(this, MyMainActivity.class);
	View myView = createTabView(R.drawable.selector_my);
	tabHost
			.addTab(tabHost.newTabSpec(currentTabTag).setIndicator(myView)
					.setContent(myIntent));
	tabIcons.put("my", (ImageView) myView
			.findViewById(R.id.iv_number));

	Intent intent1 = getIntent();
	if (intent1 != null) {
		// When the screen is launched with a chat message, the talk tab (tag C, index 2) is
		// selected and the conversation is opened on top of it.
		MessageBean message = (MessageBean) intent1
				.getSerializableExtra("chatContent");
		if (message != null) {
			tabHost.setCurrentTab(2);
			Intent choosePerson = new Intent(mainContext,
					ChatContentActivity.class);
			choosePerson.putExtra("chatContent", message);
			startActivity(choosePerson);
		}
	}
	// The location statics outlive any single instance, so values left by an earlier main screen
	// are discarded here.
	lastLocation = null;
	locationProvider = null;
	MessageSendandListen.zoneCtn = BarMainActivity.this;
	new MessageStore(this).markPendingChatsSent();
	// 注册SDCARD广播
	sdCardReceiver = new SDCardListener();
	IntentFilter sdCardfilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
	sdCardfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	sdCardfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
	sdCardfilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
	sdCardfilter.addDataScheme("file");
	registerReceiver(sdCardReceiver, sdCardfilter);
	/****Keep Alive*****/
	alarmManager =(AlarmManager)getSystemService(ALARM_SERVICE);
	Intent i = new Intent(BarMainActivity.this,KeepAliveService.class);
	// Cancelling the same PendingIntent first means a re-created activity replaces the alarm
	// instead of adding a second one. The alarm first fires 300000 ms (five minutes) from now and
	// then every five minutes, waking the device.
	PendingIntent alarmIntent = PendingIntent.getService(BarMainActivity.this, 9254, i, 0);
	alarmManager.cancel(alarmIntent);
	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+TIMER_TASK_DELAY, TIMER_TASK_PERIOD, alarmIntent);
	running = true;
}
@Override
public void onResume(){
	// messageHandler is null only on the first resume, so the handler is created and the two
	// startup messages are posted once per instance.
	if(messageHandler==null){
		messageHandler = new BarMainHandler(this);
		uiHandler = messageHandler;
		BarMainActivity.sendUiMessage(10002);
		BarMainActivity.sendUiMessage(99999);
	}
	// After uiHandler is set: the tabs resume here, and tab A's worker asks for the tracker (10004).
	super.onResume();
	startBackgroundSync();
}
protected void onDestroy() {
	// The static handler is cleared only if it is still this instance's, so a newer main screen's
	// handler is left in place.
	if(uiHandler==messageHandler) uiHandler=null;
	startBackgroundTask();
	MessageStore.resetChatStatus(this);
	// Both receivers were registered in onCreate, and their references are dropped after
	// unregistering.
	unregisterReceiver(autoLoginReceiver);
	unregisterReceiver(sdCardReceiver);
	autoLoginReceiver = null;
	sdCardReceiver = null;
	GToast.cancelToast();
	// The timer exists only if startKeepAliveTimer ran. The repeating alarm is not cancelled here;
	// only releaseAll cancels it, and that needs alarmManager, which is cleared below.
	if(keepAliveTimer!=null){
		keepAliveTimer.cancel();
		keepAliveTimer = null;
	}
	alarmManager = null;
	this.running = false;
	mainContext = null;
	super.onDestroy();
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	switch (item.getItemId()) {
	case R.id.menu_exit:
		this.showDialog(10000);
		break;
	case R.id.menu_feedback:// 意见反馈
		Intent feedbackIntent = new Intent(BarMainActivity.this,
				FeedbackActivity.class);
		startActivity(feedbackIntent);
		break;
	case R.id.menu_about:// 关于我们
		Intent aboutIntent = new Intent(BarMainActivity.this,
				AboutOurActivity.class);
		startActivity(aboutIntent);
		break;
	case R.id.menu_recomment:// 推荐好友
		Person localUser_recomment = UserSession.getCurrentPerson();
		// The invitation text needs the logged-in user's nick and id, so without a user a toast
		// asks the user to log in first.
		if(localUser_recomment==null){
			GToast.showToast(this, R.string.login_first);
			break;
		}
		// Opens the SMS composer with the invitation prefilled in sms_body.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("sms_body", getString(
				R.string.invite_language, localUser_recomment
						.getNick(), localUser_recomment
						.getFamosId()));
		startActivity(smsIntent);
		break;
	}
	// Every item, whether handled or not, is reported as consumed.
	return true;
}
/**
 * 60*5*1000 = 300000 ms, five minutes, used as both the first delay and the repeat period for the
 * alarm and the timer.
 */
private static final long TIMER_TASK_DELAY = 60*5*1000;
private static final long TIMER_TASK_PERIOD = 60*5*1000;
/**
 * Built during field initialization with this instance, and scheduled by startKeepAliveTimer.
 */
TimerTask keepAliveTask = new BarLocationTask(this);
boolean timerStarted = false;
private Timer keepAliveTimer = null;
private AlarmManager alarmManager = null;
int retryCount = 0;
/** Unread chat messages, shown on the talk tab. */
int unreadChatCount = 0;
}
