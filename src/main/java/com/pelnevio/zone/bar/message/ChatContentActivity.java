/*
 * Runs a one-to-one chat screen. It pages stored messages for the current target out of the local
 * chatLog table, shows them in a pull-to-refresh list, and sends text, preset phrases, pictures,
 * voice clips and video clips. Page loads run off the UI thread and fill tmpList, and the static
 * handler later merges that page, refreshes rows and updates the title. A send snapshots the
 * composer into a MessageBean, saves it, uploads any media in innerSend, then hands a JSON form of
 * the bean to MessageSendandListen. A failed send leaves its bean at status 3, and a tap on that
 * row resends it.
 */
package com.pelnevio.zone.bar.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.RecordStopListener;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.db.ChatDbHelper;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.bar.video.VideoRecordActivity;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifItem;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.MessageStore;
import com.pelnevio.zone.util.SelImgOrCamera;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.OnRefreshListener;
import com.pelnevio.zone.view.ShowImgActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChatContentActivity extends GifActivity implements
		View.OnClickListener, RecordStopListener {
	/**
	 * Posted by every exit of getData that got past the isRunning guard. Its handler case merges
	 * tmpList and clears isRunning.
	 */
	private final int LOAD_HIS_RECORD = 2031;
	private Button back_btn;

	/**
	 * Static, so it is shared by every instance. It starts as the literal text "null" until intent
	 * extras or a notification bean set it.
	 */
	public static String targetId = "null";
	String body = null;
	String nName = "";
	/**
	 * Holds "1" while the target is on this user's blacklist. Handler case 55 toggles it after a
	 * block or unblock succeeds.
	 */
	String isblackList = "0";// 是否是黑名单
	GifEditTextView smsContent;
	private final int REQ_BIG = 1010;
	private ImageView btnExpression;
	Button sendSms;
	/**
	 * Static so that sendStMsg can reach the live screen. createHandle assigns it, and onDestroy
	 * clears it only if it is still this instance's handler.
	 */
	public static Handler handler;
	NotificationManager manager = null;
	TextView titleName_txt;
	private ImageView bigImg;
	DropListView moodList;
	Button right_btn;
	private GifView mGifView;
	ChatContentAdapter adapter;
	MessageStore msgParse;
	Person personHe;

	private ChatDbHelper db;
	private Cursor cursor;
	/**
	 * Together with pageIndex this drives handler case 10. With pageIndex 1 and fewer than 10
	 * beans, the footer is removed.
	 */
	private final short pageSize = 10;
	short pageIndex = 1;
	SocialActionHelper business;
	private boolean isPop = false; // 控制连击，加载pop
	PopupWindow mPopup;
	private boolean bShowBq = false;
	private boolean bHavePic = false;
	ImageView mImgRecorder = null;
	/**
	 * Kind of the next send, copied into the bean's smlType: 1 text, 2 picture, 3 voice, 4 video,
	 * as set by the picture, recorder and video paths. reset() returns it to 1.
	 */
	int uploadType = 1;
	String headPic = "";
	/**
	 * Duration of the last voice clip. onStopRecord reads it and SendTask copies it into
	 * msgRecTime.
	 */
	int recTime = 0;
	TextView txtTimer = null;
	Timer inputTimer = null;
	/**
	 * Countdown shown in txtTimer while recording. It starts at 30 and drops by one on each timer
	 * tick.
	 */
	int cnt = 30;
	/**
	 * Volatile because getData sets it on worker threads, while the UI thread reads it in
	 * onRefresh and doAfterLoad clears it.
	 */
	volatile boolean isRunning = false;
	/**
	 * Page built by getData off the UI thread. doAfterLoad prepends it to beanList on the UI
	 * thread and then drops it.
	 */
	private ArrayList tmpList;
	/**
	 * Path of the pending media file for the next send: a picture, recorded audio or video.
	 * reset() clears it, and so does a cancelled preview.
	 */
	String strImgPath;
	private String flag;
	Button btnRecord;
	private boolean isFirst = true;
	public static final int SEND_BACK_DEAL = 1038;
	public final static String TAKEN_PIC = "Take";
	public static final String SELECT_LOCAL = "Local";

	public static final int REQ_FETCH_LOCAL = 1032;
	public static final int REQ_TAKE_PIC = 1033; // 拍照
	public static final int REQ_SHOW_PIC = 1034;
	public static final int DEL_BIG_IMG = 1035;
	public static final int REQ_SEND_VIDEO = 1036;
	public static final int REQ_ADD_TIME = 1037;

	public static final String NT_ID = "notificationID";
	public static final String P_TARGETID = "targetId";
	public static final String P_NICK = "nick";
	public static final String P_HEADPIC = "headPic";

	/**
	 * Loads the next older page; pull-to-refresh starts it on a new thread.
	 */
	final Runnable runDb = new Runnable() {

		@Override
		public void run() {
			getData(true);
		}

	};

	/**
	 * Redraws the list; onDestroy nulls it.
	 */
	Runnable rui = new Runnable() {

		@Override
		public void run() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	};
	private Bitmap bitmap;

	/**
	 * Finds the first bean whose id, as text, equals obj and sets its status to state; the list is
	 * redrawn only when a match was found. For example, obj "42" with state 2 sets bean 42's
	 * status to 2.
	 */
	final void doChangeStatus(Object obj, int state) {
		boolean bRet = false;
		if (obj != null && (obj instanceof String)) {
			String id = obj.toString();
			if (beanList != null && beanList.size() > 0) {
				int size = beanList.size();
				for (int i = 0; i < size; i++) {
					MessageBean ms = (MessageBean) beanList.get(i);
					if (ms == null) {
						continue;
					}
					if (id.equals(String.valueOf(ms.getId()))) {
						ms.setStatus(state);
						bRet = true;
						break;
					}
				}
			}
		}
		if (bRet && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the attachment popup shown below the add button and records the screen size into
	 * StorageUtils. On a 720-pixel-wide screen the popup is 640 by 60; if the width is unknown it
	 * falls back to 240 by 60.
	 */
	private void addFunView() {
		WindowManager wm = getWindowManager();
		StorageUtils.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		StorageUtils.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_chat_view,
				(ViewGroup) findViewById(R.id.img_bq));
		if (StorageUtils.SCREEN_WIDTH > 0) {
			mPopup = new PopupWindow(view, StorageUtils.SCREEN_WIDTH - 80, 60,
					true);
		} else {
			mPopup = new PopupWindow(view, 240, 60, true);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}

		});

		mPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.speak_pop_bg));
		mPopup.setOutsideTouchable(true);
		// Hides the soft keyboard on any touch that reaches the popup and closes it on touches
		// outside. Returning false leaves normal touch handling in place.
		mPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideSoft();
				if (arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopup.dismiss();
				}
				return false;
			}
		});

		((ImageView) view.findViewById(R.id.img_bq)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.img_diy)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.img_pictrue))
				.setOnClickListener(this);
		((ImageView) view.findViewById(R.id.img_camera)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.img_mic)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.img_select_statement))
				.setOnClickListener(this);
	}

	/**
	 * Stores the newest message as the conversation's log entry, stamped with the target's nick
	 * and head picture. It is skipped when the list is empty or the target is the user themself.
	 */
	private void addLog() {

		if (beanList != null && beanList.size() > 0
				&& !UserSession.getUserId().equals(targetId)) {
			MessageBean bean = (MessageBean) beanList.get(beanList.size() - 1);
			if (bean != null) {
				bean.setNick(nName);
				bean.setHeadUrl(headPic);
				ChatBusiness.getInstance(baseContext).uporAddChatLog(bean);
			}
		}
	}

	/**
	 * Runs a delete statement against the chat database, opening a helper first if none exists.
	 * Any exception yields false, so callers leave the in-memory list unchanged.
	 */
	private boolean delData(String sql) {
		boolean flag = false;
		try {
			if (db == null) {
				db = new ChatDbHelper(baseContext);
			}
			db.openWritable();
			flag = db.execSql(sql);
		} catch (Exception e) {
		}
		return flag;
	}

	final void doAfterLoad() {
		if (moodList != null) {
			moodList.finishRefresh();
		}
		if (tmpList != null && tmpList.size() > 0) {
			if (beanList != null) {
				beanList.addAll(0, tmpList);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			tmpList = null;
		}
		tmpList = null;
		isRunning = false;
	}

	/**
	 * Writes a PNG thumbnail of the picture at orginPath into the shareFiles folder, named after
	 * the file name in pending. It returns true only when the write finished; with no mounted card
	 * or no thumbnail it writes nothing. The finally block closes the stream and recycles the
	 * thumbnail on both the success and error paths.
	 */
	private boolean generateSmall(String orginPath, String pending) {
		boolean bl = false;
		Bitmap tempBitmap = null;
		tempBitmap = BitmapUtils.loadThumbnail(orginPath);
		if (StorageUtils.SDCARD_MOUNTED && tempBitmap != null) {
			BufferedOutputStream bos = null;
			try {
				String name = StorageUtils.getFileName(pending);
				bos = new BufferedOutputStream(
						new FileOutputStream(StorageUtils.SDCARD_DIR
								.getAbsolutePath()
								+ "/zime/shareFiles/"
								+ name), 2048);
				tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				bl = true;
			} catch (Exception ex) {
				LogUtils.logError("generateSmall error: " + ex);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
				if (tempBitmap != null && !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
					tempBitmap = null;
				}
			}
		}
		return bl;
	}

	/**
	 * Reads the next page of older messages for targetId into tmpList. The query offset is
	 * beanList.size(), so each call continues where the shown list ends. The isRunning guard drops
	 * overlapping calls, and only the LOAD_HIS_RECORD message posted on each later exit clears the
	 * guard again.
	 */
	final void getData(boolean bFlag) {
		if (isRunning) {
			return;
		}
		isRunning = true;
		int sidx = 0;
		String Id = "";
		String MineId = "";
		String TargetId = "";
		String UserType = "";
		String SenderTime = "";
		String Content = "";
		String MsgType = "";
		String SenderName = "";
		String SmlType = "";
		String filePath = "";
		int noId = -1;
		try {
			// 本地读取
			if (db == null) {
				db = new ChatDbHelper(baseContext);
				db.openWritable();
			}
			cursor = db.queryChatPage("chatLog", targetId, UserSession.getUserId(), beanList.size(), "_id");
			// An empty page still posts LOAD_HIS_RECORD; otherwise isRunning would stay set and
			// block every later load.
			if (cursor == null || !cursor.moveToFirst()) {
				sendMsg(LOAD_HIS_RECORD);
				if (cursor != null) {
					cursor.close();
				}
				return;
			}

			if (manager == null) {
				manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (tmpList == null) {
				tmpList = new ArrayList();
			}

			do {
				MessageBean bean = new MessageBean();
				sidx = cursor.getColumnIndex("_id");
				// A row whose _id cannot be read ends the load. Beans already gathered stay in
				// tmpList and are merged by the handler.
				try {
					Id = cursor.getInt(sidx) + "";
					bean.setId(Integer.valueOf(Id));
				} catch (Exception exe) {
					sendMsg(LOAD_HIS_RECORD);
					if (cursor != null) {
						cursor.close();
					}
					return;
				}
				sidx = cursor.getColumnIndex("mineId");
				MineId = cursor.getString(sidx);
				bean.setMineId(MineId);

				sidx = cursor.getColumnIndex("targetId");
				TargetId = cursor.getString(sidx);
				bean.setTargetId(TargetId);

				sidx = cursor.getColumnIndex("userType");
				UserType = cursor.getString(sidx);
				bean.setUserType(UserType);

				sidx = cursor.getColumnIndex("nickName");
				SenderName = cursor.getString(sidx);
				bean.setNick(SenderName);

				sidx = cursor.getColumnIndex("msgType");
				MsgType = cursor.getString(sidx);
				bean.setMsgType(MsgType);

				sidx = cursor.getColumnIndex("ctxType1");
				SmlType = cursor.getString(sidx);
				bean.setSmlType(SmlType);

				sidx = cursor.getColumnIndex("msgContent");
				Content = cursor.getString(sidx);
				bean.setMsgContent(Content);

				sidx = cursor.getColumnIndex("msgTime");
				SenderTime = cursor.getString(sidx);
				bean.setMsgTime(SenderTime);

				sidx = cursor.getColumnIndex("headPic");
				bean.setHeadUrl(cursor.getString(sidx));

				sidx = cursor.getColumnIndex("url");
				bean.setUrl(cursor.getString(sidx));

				sidx = cursor.getColumnIndex("pending");
				bean.setPending(cursor.getString(sidx));

				sidx = cursor.getColumnIndex("msgRecTime");
				bean.setMsgRecTime(cursor.getString(sidx));

				sidx = cursor.getColumnIndex("status");
				bean.setStatus(cursor.getInt(sidx));

				sidx = cursor.getColumnIndex("file");
				filePath = cursor.getString(sidx);
				bean.setFilePath(filePath);

				sidx = cursor.getColumnIndex("no_id");
				noId = cursor.getInt(sidx);

				sidx = cursor.getColumnIndex("isRead");
				int read = cursor.getInt(sidx);

				// Stops the loop if tmpList has been dropped in the meantime.
				if (tmpList == null) {
					break;
				}
				// Inserting at the front reverses cursor order, so rows read as A, B, C end up as
				// C, B, A in the page.
				tmpList.add(0, bean);
				// 未读消息取消对应的通知
				if (read == 0) {
					// The row's no_id column supplies the notification id to cancel.
					manager.cancel(noId);
				}
			} while (cursor.moveToNext());

			if (cursor != null) {
				cursor.close();
			}
			sendMsg(LOAD_HIS_RECORD);
		} catch (Exception et) {
			sendMsg(LOAD_HIS_RECORD);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shows the preset phrase list from the say_hi array in place of the popup; tapping a phrase
	 * sends it at once as text.
	 */
	private void getGiftView() {
		gift_list = (ListView) findViewById(R.id.gift_list);
		gift_list.setVisibility(View.VISIBLE);
		mPopup.dismiss();
		arr = this.getResources().getStringArray(R.array.say_hi);
		SayhiAdapter sa = new SayhiAdapter(this.baseContext, arr, 1);
		gift_list.setAdapter(sa);
		gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView arg0, View arg1, int position,
					long arg3) {
				if (arr != null && arr.length > position) {
					// sayhi makes validate keep this body instead of reading the edit box, and the
					// simulated click runs the normal send path.
					body = arr[position];
					sayhi = true;
					uploadType = 1;
					gift_list.setVisibility(View.GONE);
					sendSms.performClick();
				}
			}
		});
	}

	/**
	 * Fetches the target's profile on a new thread. Until it returns, personHe keeps its old
	 * value, and validate only checks blacklist flags once it is set.
	 */
	private void getUserInfo() {
		runnable = new Runnable() {
			@Override
			public void run() {
				personHe = UserSession.fetchUserInfo(targetId, null);
			}
		};
		new Thread(runnable).start();// 开启新的线程
	}

	/**
	 * Handles a launch from a notification. If the intent carries a chatContent bean, the list is
	 * emptied; then a worker thread cancels notification 0, switches to the bean's target, loads
	 * its first page and posts 12 to refresh the title.
	 */
	private void getnotification() {
		Intent intent = getIntent();
		if (intent != null && intent.getSerializableExtra("chatContent") != null
				&& beanList != null) {
			beanList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		Runnable run = new Runnable() {
			public void run() {
				manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(0);
				Intent it = getIntent();
				MessageBean bean = null;
				if (it != null) {
					bean = (MessageBean) it.getSerializableExtra("chatContent");
				}
				if (bean != null) {
					nName = bean.getNick();
					targetId = bean.getTargetId();
					headPic = bean.getHeadUrl();
					getData(true);
					sendMsg(12);
				}
			}
		};
		new Thread(run).start();
	}

 	/**
 	 * Wires all views and listeners and reads the target from the intent extras. The list and
 	 * adapter are created before getData runs, because getData offsets its query by
 	 * beanList.size() and its page is merged into the list the adapter shows.
 	 */
 	private void initView() {
		mAnimationView = findViewById(R.id.gif_animation);
 		
		titleName_txt = (TextView) findViewById(R.id.btitle_view_title_txt);
		back_btn = (Button) findViewById(R.id.btitle_view_back);
		back_btn.setOnClickListener(this);

		right_btn = (Button) findViewById(R.id.btitle_view_right);
		right_btn.setOnClickListener(this);
		right_btn.setText(getString(R.string.addblacklist));

		if (beanList != null) {
			beanList.clear();
		} else {
			beanList = new ArrayList();
		}

		smsContent = (GifEditTextView) findViewById(R.id.leavemsg_list_et_gif);
		mGifView = (GifView) findViewById(R.id.in_evnotec_bq);
		mGifView.setOnGifClickListener(new GifClickListener() {

			@Override
			public void onGifClick(GifItem gifItem) {
				smsContent.insertGif(gifItem);
			}

		});
		smsContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (gift_list != null) {
						gift_list.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});
		smsContent.setGifView(mGifView);
		setGifEditTextView(smsContent);

		btnExpression = (ImageView) findViewById(R.id.img_add);
		btnExpression.setOnClickListener(this);

		sendSms = (Button) findViewById(R.id.btn_send);
		sendSms.setOnClickListener(this);
		filesDir = getFilesDir();

		mImgRecorder = (ImageView) findViewById(R.id.img_recorder);

		moodList = (DropListView) findViewById(R.id.chat_logs_content);
		moodList.setTipResource(R.string.drop_load, R.string.release_load);
		moodList.setTranscriptMode(DropListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		moodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!DeviceUtil.isNetworkAvailable(baseContext)) {
					GToast.showToast(baseContext, R.string.no_net_connect);
				} else {
					MessageBean msgBean = (MessageBean) moodList
							.getItemAtPosition(position);
					// Failed sends are left at status 3, so a tap only resends those, and only
					// with a network connection.
					if (msgBean != null && msgBean.getStatus() == 3) {
						LogUtils.logError("resending.....");
						resend(msgBean);
					}
				}
			}
		});
		moodList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// isTouchable comes from the parent class; while it is false, the list swallows
				// every touch.
				return !isTouchable;
			}
		});

		adapter = new ChatContentAdapter(this, beanList, mAnimationView);
		baseAdapter = adapter;
		moodList.setAdapter(adapter);
		moodList.setOnCreateContextMenuListener(this);
		Intent it = getIntent();
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				nName = bundle.getString(P_NICK);
				targetId = bundle.getString(P_TARGETID);
				headPic = bundle.getString(P_HEADPIC);
				if (targetId != null && beanList != null) {
					beanList.clear();
					getData(false);
				}
				// With no targetId extra, the target and nick come from the serialized chatContent
				// bean instead.
				if (TextUtils.isEmpty(targetId)) {
					MessageBean msgBean = (MessageBean) bundle.getSerializable("chatContent");
					targetId = msgBean.getTargetId();
					nName = msgBean.getNick();
				}
			}
		}

		moodList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Normal transcript mode keeps the list from jumping to the bottom while older
				// rows are prepended.
				if (moodList != null) {
					moodList.setTranscriptMode(DropListView.TRANSCRIPT_MODE_NORMAL);
				}
				// If a load is already in progress, the refresh gesture just ends; otherwise runDb
				// loads the next page on a new thread.
				if (isRunning) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							moodList.finishRefresh();
						}
					});
				} else {
					new Thread(runDb).start();
				}
			}
		});
		voluation();
		addFunView();

		View view = findViewById(R.id.in_speaker_bar);
		bigImg = (ImageView) findViewById(R.id.in_img_view);
		bigImg.setOnClickListener(this);
		btnRecord = (Button) view.findViewById(R.id.btn_record);
		btnRecord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are ignored entirely while the recorder reports state 16, and a press in
				// state 4 or 8 starts no new recording.
				if (AudioRecorder.getInstance().getState() == 16) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (AudioRecorder.getInstance().getState() == 4
							|| AudioRecorder.getInstance().getState() == 8) {
						return false;
					}
					uploadType = 3;
					mImgRecorder.setVisibility(View.VISIBLE);
					txtTimer.setVisibility(View.VISIBLE);
					String outputFilePath = StorageUtils.getStorageRoot(baseContext) + "/zime/dataFiles/audio/";
					AudioRecorder.getInstanceWithListener(ChatContentActivity.this).startRecording(outputFilePath);
					btnRecord.setText(getString(R.string.release_send));
					cnt = 30;
					// One timer per recording. It ticks at once and then every second, posting the
					// countdown to the handler; onStopRecord cancels it.
					if (inputTimer == null) {
						inputTimer = new Timer();
						inputTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// Keeps the shown value at 0 once the countdown has run out.
								if (cnt < 0) {
									cnt = 0;
								}
								sendMsg(REQ_ADD_TIME, String.valueOf(cnt));
								cnt--;
							}
						}, 0, 1000);
					}
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					mImgRecorder.setVisibility(View.GONE);
					txtTimer.setVisibility(View.GONE);
					txtTimer.setText("30");
					// Releasing stops the recorder only in state 4. onStopRecord also sets
					// strImgPath from the recorder's output path.
					if (AudioRecorder.getInstance().getState() == 4) {
						strImgPath = AudioRecorder.getInstance().stopRecording();
					}
				}
				return false;
			}
		});
		// txtTimer is looked up after the recorder listener is attached; it is used only inside
		// that listener, which runs later.
		txtTimer = (TextView) findViewById(R.id.txt_timer);
		getUserInfo();
		msgParse = new MessageStore(this);
	}

	/**
	 * Builds the UI-thread handler that background steps report to. SEND_BACK_DEAL and sendStMsg
	 * are public, so codes can also arrive from outside this class.
	 */
	@Override
	protected void createHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				switch (msg.what) {
				case SEND_BACK_DEAL:
					doChangeStatus(msg.obj, msg.arg1);
					// Follow-up code 1 reloads picture thumbnails on the thread pool.
					sendMsg(1);
					break;
				case LOAD_HIS_RECORD:
					doAfterLoad();
					sendMsg(1);
					break;
				case 1:
					loadingHead();
					break;

				// A MessageBean obj is appended to the list. The posts from this class carry no
				// obj, so they only refresh the title and the list.
				case 12:
					if (msg.obj instanceof MessageBean && beanList != null) {
						beanList.add(msg.obj);
					}
					if (titleName_txt != null) {
						titleName_txt.setText(nName);
					}
					changeUi();
					sendMsg(1);
					break;
				// Removes the footer while fewer than pageIndex × pageSize beans are loaded (for
				// example, 7 beans against 1 × 10); otherwise shows it.
				case 10:
					if (beanList == null
							|| beanList.size() < (pageIndex + 0) * pageSize) {
						if (moodList != null && footerLayout != null) {
							moodList.removeHeaderView(footerLayout);
						}
					} else {
						if (footerLayout != null) {
							footerLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				case -1001:
					if (moodList != null) {
						moodList.removeHeaderView(footerLayout);
					}
					break;
				case -1:
					if (!bImgFooterClick) {
						Toast.makeText(ChatContentActivity.this,
								getString(R.string.dataError), Toast.LENGTH_SHORT)
								.show();
					}
					sendMsg(10);
					break;
				case 0:
					if (!bImgFooterClick && nothingInfoTxt != null) {
						nothingInfoTxt.setText(R.string.nothinginfo);
						nothingInfoTxt.setVisibility(View.VISIBLE);
					}
					break;
				case 1000:
					getData(false);
					break;
				// Result of blackUser. A null or blank result counts as failure, and "1" flips the
				// button text, the input's enabled state and isblackList. A message from the
				// helper is shown in place of the generic success or failure toast.
				case 55:
					if (msg.obj == null
							|| "".equals(msg.obj.toString().trim())) {
						Toast.makeText(baseContext,
								getString(R.string.operate_failure),Toast.LENGTH_SHORT)
								.show();
						break;
					} else if("1".equals(msg.obj.toString())){
						if ("1".equals(isblackList)) {
							right_btn
									.setText(getString(R.string.addblacklist));
							isblackList = "0";
							smsContent.setEnabled(true);
						} else {
							right_btn.setText(getString(R.string.delblacklist));
							smsContent.setEnabled(false);
							isblackList = "1";
						}
					}
					
					if (business.getMessage() != null
							&& !"".equals(business.getMessage().trim())) {
						Toast.makeText(baseContext, business.getMessage(),
								Toast.LENGTH_SHORT).show();
						break;
					}
					
					if ("1".equals(msg.obj.toString())) {	
						Toast.makeText(baseContext,
								getString(R.string.operate_success),Toast.LENGTH_SHORT)
								.show();
					} else if ("-1".equals(msg.obj.toString())) {
						Toast.makeText(baseContext,
								getString(R.string.operate_failure),Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 99:
					changeUi();
					break;
				case -12:
					GToast.showToast(baseContext, R.string.content_fail_tip);
					changeUi();
					break;
				// Countdown value from the recording timer.
				case REQ_ADD_TIME:
					txtTimer.setText(String.valueOf(msg.obj.toString()));
					break;
				default:
					break;
				}
			};
		};
		// Keeps this instance's handler so onDestroy can tell whether another instance has
		// replaced the static field.
		ownHandler = handler;
	}

	private Handler ownHandler;

	@Override
	public Bitmap loadBitmap(String url) throws IOException {
		loader = ImageCache.getInstance();
		return loader.loadBitmap(url, this);
	}

	/**
	 * Marks a bean with err "1" when its picture cannot be loaded, so LoadThreadB skips it on
	 * later passes.
	 */
	protected void loadBitmap(MessageBean bean) {
		if ("1".equals(bean.getErr()))
			return;
		String url = bean.getUrl();
		try {
			Bitmap bitmap = null;
			bitmap = loadBitmap(url);
			if (bitmap == null) {
				bean.setErr("1");
			}
		} catch (Exception e) {
			bean.setErr("1");
		}
	}

	/**
	 * Runs LoadThreadB on the shared pool, so only its run method is used, not a thread of its
	 * own.
	 */
	@Override
	public void loadingHead() {
		LoadThreadB loader = new LoadThreadB();
		ExecutorHolder.threadPool.execute(loader);
	}

	/**
	 * Picture picking and the camera both end in a ShowImgActivity preview started for REQ_BIG.
	 * Only the REQ_BIG result sends; a cancelled preview clears the pending path and falls back to
	 * text. A video result is sent at once as uploadType 4.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String filePath = null;
		switch (requestCode) {
		case REQ_FETCH_LOCAL:
			if (resultCode == Activity.RESULT_OK) {
				try {
					filePath = data.getStringExtra("filePath");
					BitmapFactory.Options options = StorageUtils.getSampleOptions(new File(
							filePath));
					// A null result from getSampleOptions ends handling before the preview opens,
					// so nothing is queued.
					if (options == null) {
						break;
					}
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					Log.e("time1", "======" + System.currentTimeMillis());
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					strImgPath = filePath;
					Intent it = new Intent(baseContext, ShowImgActivity.class);
					it.putExtra("filePath", strImgPath);
					it.putExtra("needDel", 4);
					startActivityForResult(it, REQ_BIG);

					bHavePic = true;
					uploadType = 2;
					Log.e("time3", "======" + System.currentTimeMillis());
				} catch (Exception ex) {
				}
			}
			break;
		case REQ_TAKE_PIC:
			if (resultCode == Activity.RESULT_OK) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
					bigImg.setImageBitmap(null);
				}
				strImgPath = data.getStringExtra("filePath");
				BitmapFactory.Options options = StorageUtils.getSampleOptions(new File(
						strImgPath));
				if (options == null) {
					break;
				}
				Log.e("time1", "======" + System.currentTimeMillis());
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bHavePic = true;
				uploadType = 2;
				Intent it = new Intent(baseContext, ShowImgActivity.class);
				it.putExtra("filePath", strImgPath);
				it.putExtra("needDel", 4);
				startActivityForResult(it, REQ_BIG);
				LogUtils.logError("======" + System.currentTimeMillis());
				LogUtils.logError("======" + System.currentTimeMillis());
			}
			break;
		case REQ_SEND_VIDEO:
			if (resultCode == RESULT_OK) {
				uploadType = 4;
				strImgPath = data.getStringExtra("video");
				sendSms.performClick();
			}
			break;
		case REQ_BIG:
			if (resultCode == Activity.RESULT_OK) {
				// The text box is emptied so the send carries only the picture. RETURN_FILE, when
				// present, replaces the pending path.
				smsContent.setGifText("");
				filePath = null;
				if (data != null) {
					filePath = data.getStringExtra("RETURN_FILE");
				}
				if (filePath != null) {
					strImgPath = filePath;
				}
				sendSms.performClick();
			} else {
				uploadType = 1;
				strImgPath = "";
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			break;
		case REQ_SHOW_PIC:
			if (resultCode == RESULT_OK) {
				bigImg.setImageBitmap(null);
				bigImg.setVisibility(View.GONE);
			}
			break;
		case DEL_BIG_IMG:
			if (resultCode == RESULT_OK) {
				bigImg.setImageBitmap(null);
				bigImg.setVisibility(View.GONE);
				bHavePic = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btitle_view_back:
			addLog();
			if (!BarMainActivity.isRunning()) {
				Intent intent = new Intent(baseContext, BarMainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		// Whether this blocks or unblocks depends on the current isblackList. The helper's result
		// goes to handler case 55.
		case R.id.btitle_view_right:
			business = new SocialActionHelper(baseContext);
			sendMsg(55, "1".equals(isblackList) ? business
					.blackUser(targetId, 0) : business.blackUser(targetId, 1));
			break;
		case R.id.in_img_view:
			Intent it = new Intent(baseContext, ShowImgActivity.class);
			it.putExtra("filePath", strImgPath);
			it.putExtra("needDel", 1);
			startActivityForResult(it, DEL_BIG_IMG);
			break;
		case R.id.btn_send:
			send();
			break;
		case R.id.img_bq:
			// Toggles the emoji panel. Opening it hides the keyboard and the picture preview and
			// brings back the text composer; closing restores them.
			if (bShowBq == false) {
				smsContent.hideKeyboard();
				if (bHavePic) {
					bigImg.setVisibility(View.GONE);
				}
				sendSms.setVisibility(View.VISIBLE);
				smsContent.setVisibility(View.VISIBLE);
				btnRecord.setVisibility(View.GONE);
				mGifView.show();
				bShowBq = true;
			} else {
				bShowBq = false;
				mGifView.hide();
				if (bHavePic) {
					bigImg.setVisibility(View.VISIBLE);
				}
				smsContent.showKeyboard();
			}
			mPopup.dismiss();
			break;
		case R.id.img_pictrue:
			flag = SELECT_LOCAL;
			startForSelf();
			mPopup.dismiss();
			break;
		case R.id.img_camera:
			flag = TAKEN_PIC;
			startForSelf();
			mPopup.dismiss();
			break;
		case R.id.img_mic:
			sendSms.setVisibility(View.GONE);
			smsContent.setVisibility(View.GONE);
			btnRecord.setVisibility(View.VISIBLE);
			mPopup.dismiss();
			break;
		case R.id.img_diy:
			mPopup.dismiss();
			startActivityForResult(new Intent(baseContext, VideoRecordActivity.class), REQ_SEND_VIDEO);
			break;
		case R.id.img_select_statement:
			getGiftView();
			break;
		// isPop stops the popup from being reopened while it is being shown. The emoji panel and
		// phrase list are closed first.
		case R.id.img_add:
			if (!isPop) {
				isPop = true;
				if (mGifView != null) {
					mGifView.hide();
					bShowBq = false;
				}
				hideSoft();
				mPopup.showAsDropDown(v, 10, 10);
				isPop = false;
			}
			if (gift_list != null) {
				gift_list.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Context menu actions on a row: copy text, delete one message, or delete the whole
	 * conversation. The position is reduced by one to skip the list's leading row, and an index
	 * outside beanList does nothing.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int idx = info.position - 1;
		if (beanList != null && idx >= 0 && beanList.size() > idx) {
			MessageBean item2 = (MessageBean) beanList.get(idx);
			if (item2 != null) {
				switch (item.getItemId()) {
				case 0:
					String body = item2.getMsgContent();
					if (body != null && !"".equals(body.trim())) {
						ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(body);
					}
					break;
				case 1:
					// Deletes by _id plus both party ids. The party ids are quoted through
					// sqlEscapeString, and the numeric _id is appended as it is.
					String sql = " delete from chatLog where  _id =  " + item2.getId() + " and mineId = "
							+ DatabaseUtils.sqlEscapeString(String.valueOf(item2.getMineId())) + " and targetId = "
							+ DatabaseUtils.sqlEscapeString(String.valueOf(item2.getTargetId()));
					// The in-memory list changes only after the database delete reports success.
					if (delData(sql)) {
						beanList.remove(idx);
						sendMsg(99);
					}
					break;
				case 2:
					sql = " delete from chatLog where  mineId = "
							+ DatabaseUtils.sqlEscapeString(String.valueOf(item2.getMineId())) + " and targetId = "
							+ DatabaseUtils.sqlEscapeString(String.valueOf(item2.getTargetId()));
					if (delData(sql)) {
						beanList.clear();
						sendMsg(99);
					}
					break;
				case 3:
					break;
				default:
					break;
				}
			}
		}
		return false;
	}

	/**
	 * The context and handler are set up before initView, because initView may start getData,
	 * which posts to the handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		createHandle();
		setContentView(LayoutInflater.from(this).inflate(R.layout.chatlogs_content_main, null));
		// 初始化界面
		initView();
		// Creates or fetches the messaging singleton with this context before any send.
		MessageSendandListen.getInstance(baseContext);

		// If no user is logged in and no login is under way, the duplicate-login check runs on a
		// new thread.
		if (!UserSession.isLoggedIn() && !UserSession.loginInProgress) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserSession.checkDuplicateLogin(baseContext);
				}
			}).start();
		}
	}

	/**
	 * Item ids 0 to 3 are the ids onContextItemSelected switches on. Titles come from
	 * chat_item_select, which needs at least four entries.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.str_sel_hint));
		String[] str = getResources().getStringArray(R.array.chat_item_select);
		menu.add(0, 0, 0, str[0]); // menu.add(int groupId, int itemId, int
									// order, CharSequence title);
		menu.add(0, 1, 0, str[1]);
		menu.add(0, 2, 0, str[2]);
		menu.add(0, 3, 0, str[3]);
	}

	/**
	 * Drops queued messages of several codes and nulls shared references. The static handler is
	 * cleared only if no newer instance has replaced it.
	 */
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(12);
			handler.removeMessages(406);
		}
		if (handler == ownHandler) {
			handler = null;
		}
		ownHandler = null;
		rui = null;
		moodList = null;
		adapter = null;
		baseAdapter = null;
		beanList = null;
		baseContext = null;
		super.onDestroy();
	}

	/**
	 * Back first closes the emoji panel, then the phrase list, and only then logs the conversation
	 * and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mGifView != null && mGifView.isShowing()) {
				mGifView.hide();
				bShowBq = false;
			} else if (gift_list != null && gift_list.isShown()) {
				gift_list.setVisibility(View.GONE);
			} else {
				addLog();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A bean for a different target logs the old chat, switches target and reloads; a bean for the
	 * same target is just appended. Titles longer than 8 characters are shortened by
	 * StringUtil.ellipsize.
	 */
	@Override
	protected void onNewIntent(Intent it) {
		if (it != null) {
			MessageBean bean = (MessageBean) it
					.getSerializableExtra("chatContent");
			if (bean != null) {
				if (targetId != null && !targetId.equals(bean.getTargetId())) {
					addLog();
					targetId = bean.getTargetId();
					nName = bean.getNick();
					if (beanList != null) {
						beanList.clear();
					}
					getData(false);
					getUserInfo();
				} else {
					beanList.add(bean);
				}
				headPic = bean.getHeadUrl();
				if (nName.length() > 8) {
					titleName_txt.setText(StringUtil.ellipsize(nName, 8));
				} else {
					titleName_txt.setText(nName);
				}
				sendMsg(12);
			}
		}
		LogUtils.logError("chatcontent====onNewContent");
		super.onNewIntent(it);
	}

	/**
	 * The database helper is closed on pause and reopened in onResume; getData and delData also
	 * recreate it when it is null.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Marks the target's messages read each time the screen returns. Notification handling runs
	 * only on the first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (db == null) {
			db = new ChatDbHelper(this);
			db.openWritable();
		}
		db.markRead(targetId);
		if (isFirst) {
			isFirst = false;
			getnotification();
		}
		LogUtils.logError("chatcontent====onresume");
	}

	/**
	 * Called by the recorder when recording stops. The timer ticks at once with cnt 30 and then
	 * each second, so cnt falls below 28 only after the third tick. A release after 1.5 seconds
	 * leaves cnt at 28 and drops the clip; a release after 2.5 seconds leaves 27 and sends it.
	 */
	@Override
	public void onStopRecord() {
		strImgPath = AudioRecorder.getInstance().getOutputPath();
		btnRecord.setText(getString(R.string.hold_recording));
		recTime = AudioRecorder.getInstance().getDuration(strImgPath);
		if (inputTimer != null) {
			inputTimer.cancel();
			inputTimer = null;
		}
		if (cnt < 28) {
			sendSms.performClick();
		} else {
			uploadType = 1;
			strImgPath = "";
		}
		cnt = 30;
		AudioRecorder.getInstance().reset();
		sendSms.setVisibility(View.VISIBLE);
		smsContent.setVisibility(View.VISIBLE);
		btnRecord.setVisibility(View.GONE);
	}

	/**
	 * Both overloads drop the message when no handler is set, for example after onDestroy.
	 */
	@Override
	public void sendMsg(int type) {
		if (handler != null) {
			handler.sendEmptyMessage(type);
		}
	}

	@Override
	public void sendMsg(int type, Object info) {
		Message message = new Message();
		message.what = type;
		message.obj = info;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
/**
 * Sets the title to the nick, shortened past 8 characters, or to a generic chat title when the
 * nick is empty.
 */
private void voluation() {
	if(nName!=null&& !"".equals(nName)){
		if (nName.length() > 8) {
			titleName_txt.setText(StringUtil.ellipsize(nName, 8));
		} else {
			titleName_txt.setText(nName);
		}
	
	}else{
		titleName_txt.setText(getString(R.string.chatAt));
	}
	
	}

	/**
	 * Runs on an AsyncTask worker thread, and smlType picks the path: 1 is plain text, 2 a
	 * picture, 3 and 4 other files. Media is uploaded only while pending does not yet hold an http
	 * address, so a resend after a successful upload goes straight to sending. Returns null when
	 * the target or user id is empty, a failed Param or null for a failed media upload, and
	 * otherwise a Param with result true.
	 */
	final Param innerSend(MessageBean bean) {
		int ctx = Integer.parseInt(bean.getSmlType());
		Param param = null;
		String bitPath = bean.getFilePath();
		if ("".equals(targetId) || "".equals(UserSession.getUserId())) {
			return param;
		}
		String url = bean.getPending();
		if(url == null || !url.startsWith("http://")){
			if (ctx == 2 || ctx == 3 || ctx == 4) {
				MultipartUploader up = new MultipartUploader();
				up.setReadTimeout(30);
				up.addParam("famosId", UserSession.getUserId());
				up.addParam("contentType", ctx + "");
	
				// For pictures, the text content is cleared and the small and big addresses go
				// into url and pending. A local thumbnail is then written under the small
				// address's file name.
				if (ctx == 2 && !TextUtils.isEmpty(bitPath)) {
					String ret = up.uploadFile("http://files.example/app/fileUpload.action",
							bitPath, null);
					LogUtils.logDebug("upload result:" + ret);
					bean.setMsgContent("");
					param = pareJson(ret);
					if (param != null) {
						bean.setUrl(param.smallPicUrl);
						bean.setPending(param.bigPicUrl);
						generateSmall(bitPath, param.smallPicUrl);
					}
				} else if (ctx == 3 || ctx == 4) {
					String ret = up.uploadFile("http://files.example/app/fileUpload.action",
							bitPath, null);
					param = pareJson(ret);
					if (param != null) {
						bean.setUrl(param.smallPicUrl);
						bean.setPending(param.bigPicUrl);
					}
					LogUtils.logDebug("upload result:" + ret);
				}
			}
			// A media message whose upload failed stops here, before any local file is moved or
			// anything is sent.
			if (param == null || !param.result) {
				if (ctx == 2 || ctx == 3 || ctx == 4) {
					return param;
				}
			}
			// The local file is moved or renamed after the big address so that later reads find it
			// by that name; pictures go to the share folder.
			if (param != null) {
				if (ctx != 1) {
					if (ctx == 2) {
						StorageUtils.moveToShareDir(bean.getFilePath(),
								param.bigPicUrl);
					} else {
						StorageUtils.renameWithExtension(bean.getFilePath(),
								param.bigPicUrl, String.valueOf(ctx));
					}
				}
			}
		}
		// The addresses are stored before sending, so a resend sees pending already set.
		this.msgParse.updateMessageUrl(bean);
		if (ctx == 1 || param == null) {
			param = new Param();
		}
		
		String content = MessageStore.toJson(bean);
		MessageSendandListen instance = MessageSendandListen.getInstance(baseContext);
		MessageSendandListen.getIsConnect();
		instance.sendMessage(targetId, bean.getId(), content);
		LogUtils.logInfo("发送至:" + targetId);
		// Success here only means the hand-over call returned.
		param.result = true;
		return param;
	}

	/**
	 * Reads an upload reply shaped like
	 * {"status":0,"body":{"result":{"fileUrl":…,"smallFileUrl":…}}}. A status other than 0 or a
	 * parse error gives result false. Status 0 with a result object gives true even if fileUrl or
	 * smallFileUrl is absent.
	 */
	private Param pareJson(String ret) {
		// 解析返回的字符串，转化成result
		boolean bNorm = false;
		String content1 = "fileUrl";
		String content2 = "smallFileUrl";
		Param parameter = new Param();
		parameter.result = false;
		try {
			JSONObject js = new JSONObject(ret);
			if (js.has("status") && js.getInt("status") ==0) {
				bNorm = true;
			}
			if (bNorm) {
				JSONObject body = js.getJSONObject("body");
				if (body != null) {
					JSONObject result = body.getJSONObject("result");
					if (result.has("fileUrl")) {
						parameter.bigPicUrl = result.getString(content1);
					}
					if(result.has("smallFileUrl")){
						parameter.smallPicUrl = result.getString(content2);
					}
				}
				parameter.result = true;
			}

		} catch (Exception e) {
			parameter.result = false;

		}
		return parameter;
	}

	/**
	 * Resends only while a user id is present.
	 */
	final void resend(MessageBean bean) {
		if(!"".equals(UserSession.getUserId())){
			new ResendTask(bean).execute();
		}
	}

	/**
	 * Walks the whole list off the UI thread, loading picture beans not yet marked as failed into
	 * the image cache, and redraws once if any were tried. The null check in the loop condition
	 * stops the walk if onDestroy clears the list.
	 */
	private final class LoadThreadB extends Thread {
		@Override
		public void run() {
			if (beanList == null)
				return;
			boolean toast = false;
			for (int i = 0; beanList != null && i < beanList.size(); i++) {
				MessageBean bean = (MessageBean) beanList.get(i);
				if (!"1".equals(bean.getErr())
						&& "2".equals(bean.getSmlType())) {
					loadBitmap(bean);
					toast = true;
				}
			}
			if (toast) {
				changeUi();
			}
		}
	}

	/**
	 * Clears the composer after a send has been snapshotted. Picture and voice modes also restore
	 * their views, and uploadType returns to 1.
	 */
	final void reset() {
		strImgPath = "";
		sayhi = false;
		body = "";
		smsContent.setText("");
		smsContent.clearText();
		if (uploadType == 2) {
			if (bigImg != null) {
				bigImg.setImageBitmap(null);
				bigImg.setVisibility(View.GONE);
			}
		} else if (uploadType == 3) {
			btnRecord.setVisibility(View.GONE);
			sendSms.setVisibility(View.VISIBLE);
			smsContent.setVisibility(View.VISIBLE);
		}
		uploadType = 1;
	}

	/**
	 * Sends only with a network connection and valid input. The bean is built in
	 * SendTask.onPreExecute on this thread.
	 */
	private void send() {
		hideSoft();
		if (!DeviceUtil.isNetworkAvailable(baseContext)) {
			setNetwork();
			return;
		}		
		if (!validate()) {
			return;
		}
		if (!"".equals(targetId) && !"".equals(UserSession.getUserId())) {
			if (gift_list != null) {
				gift_list.setVisibility(View.GONE);
			}
			if (mGifView != null) {
				mGifView.hide();
				bShowBq = false;
			}
			
			SendTask task = new SendTask();
			task.execute();
		}
	}
	/**
	 * Posts what, obj and arg1 to whichever instance last created the handler; nothing happens
	 * when none is live.
	 */
	public static void sendStMsg(int what, String obj, int arg1) {
		if (handler != null) {
			Message message = new Message();
			message.arg1 = arg1;
			message.obj = obj;
			message.what = what;
			handler.sendMessage(message);
		}
	}

	/**
	 * Opens the picker or the camera through SelImgOrCamera, based on flag; any other flag value
	 * finishes the screen.
	 */
	private void startForSelf() {
		if (TAKEN_PIC.equals(flag)) {
			Intent i = new Intent(baseContext, SelImgOrCamera.class);
			i.putExtra("isTake", 2);
			startActivityForResult(i, REQ_TAKE_PIC);
		} else if (SELECT_LOCAL.equals(flag)) {
			Intent i = new Intent(baseContext, SelImgOrCamera.class);
			i.putExtra("isTake", 1);
			startActivityForResult(i, REQ_FETCH_LOCAL);
		} else {
			finish();
		}
	}

	boolean sayhi = false;
	ListView gift_list = null;
	String[] arr = null;

	/**
	 * Refuses a send when either side has blacklisted the other, as far as personHe is loaded.
	 * Empty text is refused only for uploadType 1, so media sends with no text still pass.
	 */
	private boolean validate() {
		boolean bRet = false;
		if (personHe != null && ("1".equals(personHe.getIsBlack())||"1".equals(personHe.getIsMyBlack()))) {
				GToast.showToast(baseContext, R.string.str_black_noview);
			return false;
		}
		if (!sayhi) {
			body = smsContent.getText().toString().trim();
		}
		if ("".equals(body) && uploadType == 1) {
			Toast.makeText(ChatContentActivity.this,
					getString(R.string.input_notnull), Toast.LENGTH_SHORT)
					.show();
			bRet = false;
		} else {
			bRet = true;
		}
		return bRet;
	}
	/**
	 * Carries an upload outcome from pareJson and innerSend back to the tasks.
	 */
	class Param{
		public boolean result; 
		public String bigPicUrl;
		public String smallPicUrl;
		public Param(){
			
		}
		public Param(boolean result,String bigPicUrl,String smallPicUrl){
			this.result = result;
			this.bigPicUrl =bigPicUrl;
			this.smallPicUrl = smallPicUrl;
		}
	}
	
	/**
	 * Resends an existing bean: status 1 before the attempt, and status 3 plus a stored update if
	 * innerSend fails.
	 */
	class ResendTask extends AsyncTask<Void, Integer, Void>{
		private MessageBean mMessageBean;
		private Param mParam;
		public ResendTask(MessageBean bean){
			this.mMessageBean  = bean;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			mParam = innerSend(mMessageBean);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mParam == null || !mParam.result) {
				mMessageBean.setStatus(3);
				msgParse.updateMessageUrl(mMessageBean);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		@Override
		protected void onPreExecute() {
			mMessageBean.setStatus(1);
			msgParse.updateMessageUrl(mMessageBean);
			changeUi();
		}
		
	}
	/**
	 * Sends a new message. The bean is built and saved on the UI thread, uploaded and sent in the
	 * background, and marked as failed if innerSend did not succeed.
	 */
	class SendTask extends AsyncTask<Void, Integer, Void>{
		private MessageBean mMessageBean;
		private Param mParam;
		@Override
		protected Void doInBackground(Void... arg0) {
			mParam = innerSend(mMessageBean);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (moodList != null) {
				moodList.setTranscriptMode(DropListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
			if (mParam == null || !mParam.result) {
				mMessageBean.setStatus(3);
				// The failed state is written to storage only for non-text messages.
				if (!"1".equals(mMessageBean.getSmlType())) {
					msgParse.updateMessageState(mMessageBean);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// smoothScrollToPosition needs SDK level 8 or later.
				if (moodList != null && Build.VERSION.SDK_INT > 7) {
					moodList.smoothScrollToPosition(moodList.getCount());
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String text = "";
			String path = "";
			// The composer state is copied into locals before reset(), further down, clears body,
			// strImgPath and uploadType.
			int type = uploadType;
			int recordTime = recTime;
			if (body != null) {
				text = new String(body);
			}
			if (strImgPath != null) {
				path = new String(strImgPath);
			}
			String nowtime = DateTextUtil.currentTimeString();
			mMessageBean = new MessageBean();
			mMessageBean.setMineId(UserSession.getUserId());
			mMessageBean.setTargetId(targetId);
			mMessageBean.setMsgType("2");
			mMessageBean.setSmlType(String.valueOf(type));
			mMessageBean.setMsgRecTime(String.valueOf(recordTime));

			mMessageBean.setUserType("0");
			if (type == 1) {
				mMessageBean.setMsgContent(text);
			}
			mMessageBean.setFilePath(path);
			String nick = UserSession.getNick();
			String headUrl = "";
			if (UserSession.getCurrentPerson() != null) {
				nick = UserSession.getCurrentPerson().getNick();
				headUrl = UserSession.getCurrentPerson().getHeadUrl();
			}
			mMessageBean.setNick(nick);
			mMessageBean.setHeadUrl(headUrl);
			mMessageBean.setMsgTime(nowtime);
			mMessageBean.setStatus(1);

			beanList.add(mMessageBean);
			// saveMessage returns the stored row id, which becomes the bean id that SEND_BACK_DEAL
			// later matches.
			int id = msgParse.saveMessage(mMessageBean, 0);
			mMessageBean.setId(id);
			reset();
			// 切割20条记录
			int total = beanList.size();
			// Keeps only the newest entries: with 23 beans, the list is rebuilt from subListOf
			// with indexes 3 and 22.
			if (total > 20) {
				ArrayList list = StorageUtils.subListOf(beanList, total - 20,
						total - 1);
				beanList.clear();
				beanList.addAll(list);
			}
		}
	}
}
