/*
 * Shows one bar's home screen from the bar bean passed in the launching intent: its header info, a
 * rotating strip of its activities, a list of the bar's friends and a list of messages left there.
 * Network work runs on helper threads or the shared pool and reports back through sendMsg codes,
 * which the handler made in createHandle turns into UI updates. The send path is staged: a picked
 * image, a recording or a video first fills filePath, mediaType and mediaKind, and sendLeaveWord
 * then checks and reads them. Following, unfollowing and settling into the bar go through
 * applyAttentionChange, which updates the shared bar list and this screen's friend list.
 * loadingList is a flag shared by several loaders, so at most one of those that check it runs at a
 * time.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BarDataManager;
import com.pelnevio.zone.bar.model.BarDataSource;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.BarFriendListBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.IBaseBean;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.RecordStopListener;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.CropCallback;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.ResultCallback;
import com.pelnevio.zone.util.SelImgOrCamera;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 酒吧首页
 * 
 */
public class WinebarIndexActivity extends GifActivity implements
		RecordStopListener, ResultCallback {
	// 标题栏上显示的酒吧名称
	private TextView titleText;
	// 酒吧地址
	private TextView addressText;
	// 距离我有多远
	private TextView distanceText;
	// 显示加入的酒吧按键
	Button comingButton;
	// 显示关注的酒吧的按键
	Button attentionButton;
	/**
	 * Chooses how openImagePicker starts the picker: "Take" opens the camera mode (request 1033),
	 * "Local" opens the gallery mode (request 1032), and any other value finishes the screen.
	 */
	String pickMode;
	// 显示酒吧人气
	TextView fansText;
	/**
	 * Shows the bar logo, taken from the image cache when it is there and otherwise a default head
	 * drawable.
	 */
	private ImageView headImage;
	GifView gifView;
	/**
	 * Preview of the picked or captured image; it is hidden again when the image is sent or
	 * cleared.
	 */
	ImageView photoImage;
	private ImageView detailsImage;
	private ImageView addImage;
	TextView activityNumsText;

	// 显示酒吧活动的表格
	TableRow activityRow;
	/**
	 * Looked up lazily in showActivities when it is still null, and filled with one text row per
	 * activity that has a title.
	 */
	ViewFlipper activityFlipper;
	// 显示酒吧粉丝的文字
	TextView barFriendText;
	// 显示留言的文字
	TextView leaveWordText;
	/**
	 * Holds the message input area; it is also given to the message adapter and used as the gif
	 * callback target.
	 */
	LinearLayout secondLayout;
	RelativeLayout firstLayout;
	// 发送留言
	Button sendButton;
	// 发送语音信息
	Button recordButton;
	ImageView recorderImage;
	// 录音计时
	TextView timerText;
	TextView ivMText;

	// 留言
	PopupWindow speakPopup;

	/**
	 * Message text input; it works with gifView so that chosen gif faces can be inserted into the
	 * text.
	 */
	GifEditTextView gifEditText;
	// 酒吧信息
	BarIndexBean barBean;
	// 返回按键
	private Button backButton;
	// 吧朋列表
	DropListView friendListView;

	// 留言列表
	DropListView leaveWordListView;

	// 待显示的留言信息
	BarLeavewordListBean pendingLeaveWord;

	/**
	 * Registered as an observer of BarDataManager in onCreate and removed in onDestroy, so it sees
	 * changes to the leaveWords list.
	 */
	WinebarLeaveWordAdapter leaveWordAdapter;
	/**
	 * Footer of the message list; view type 2 is set when a page comes back empty, which marks
	 * that no older messages are left.
	 */
	ListFooterView leaveWordFooter;
	ListFooterView friendFooter;
	/**
	 * Set from the system inflater service in onCreate and then used to inflate the popup and the
	 * activity rows.
	 */
	LayoutInflater inflater;
	/**
	 * Thread that runs FollowRunnable; startFollowRequest makes a new one each time and only when
	 * no list load is in progress.
	 */
	Thread followThread;

	/**
	 * Message code constants, numbered 1 to 18 in order; the code here passes literal numbers to
	 * sendMsg instead of these names.
	 */
	private final int msgAttentionAdded = 1;
	private final int msgAttentionRemoved = 2;
	private final int msgAttentionReset = 3;
	private final int msgFriendsRefreshed = 4;
	private final int msgLeaveWordsLoaded = 5;

	private final int msgLeaveWordsEmpty = 6;
	private final int msgLeaveWordsUpdated = 7;
	private final int msgLeaveWordAdded = 8;
	private final int msgAttentionSettled = 9;
	private final int msgSettleFailed = 10;

	private final int msgMediaUnknown = 11;
	private final int msgFriendsRetry = 12;
	private final int msgFriendsLoadFailed = 13;
	private final int msgSettleError = 14;
	private final int msgLeaveWordsLoadFailed = 15;

	private final int msgLeaveWordError = 16;
	private final int msgNetworkError = 17;

	private final int msgExit = 18;
	/**
	 * Pick-mode names and request codes; openImagePicker and onActivityResult compare against the
	 * same literal values.
	 */
	private final String localPickName = "Local";
	private final String takePickName = "Take";
	private final int requestLocalPick = 1032;
	private final int requestTakePhoto = 1033;
	private final int requestClearPhoto = 1034;

	private final int requestClearMedia = 1035;
	private final int requestVideo = 1036;
	private final int requestBarDetail = 1037;

	private final int requestBarDetailAlt = 1037;
	/**
	 * Preview size limits, in pixels.
	 */
	private final int imageMaxWidth = 300;

	private final int imageMaxHeight = 200;
	/**
	 * One-shot timer used by scheduleDelayedCancel; any earlier pending task is cancelled before a
	 * new one is set, and onDestroy cancels what is left.
	 */
	Timer cancelTimer;
	/**
	 * Path of the media to send: an image from the picker or crop, a recording from AudioRecorder,
	 * or a video from request 1036.
	 */
	String filePath;

	/**
	 * Becomes true only when onResult has finished decoding the image; until then sendLeaveWord
	 * shows a wait toast and does not send.
	 */
	boolean fileReady;
	/**
	 * Set just before the send thread starts and cleared by onLeaveWordSent or clearSending, so a
	 * second tap on send only shows a wait toast.
	 */
	boolean sending;
	/**
	 * Tracks whether the "coming" button is currently slid in, so the show and hide animations
	 * each run only from the matching state.
	 */
	boolean comingShown;
	boolean loaded;
	Bitmap photoBitmap;

	/**
	 * Bytes of the image to upload; sendLeaveWord reads them from filePath once, and they are set
	 * back to null when media is cleared or replaced.
	 */
	byte[] photoBytes;
	/**
	 * 0 means no media is attached, 1 means an image from the gallery and 2 means an image from
	 * the camera; a nonzero value makes sendLeaveWord read the image file.
	 */
	int mediaKind;

	// 数据管理器
	private BarDataManager barDataManager;
	/**
	 * Server id of the bar; it starts as "0" and is replaced from barBean in onCreate, and it is
	 * used in every request and in the local cache file name.
	 */
	String barId;
	/**
	 * True until the first onResume has started the initial load; it also decides whether the
	 * friend list gets a click-to-refresh runnable.
	 */
	boolean needRefresh;
	boolean attentionDone;

	boolean stateFlag;
	boolean photoReady;
	/**
	 * Content type of the message being composed: "1" plain text (the default and the value after
	 * each send), "2" image, "3" voice, "4" video.
	 */
	String mediaType;

	// 当前加载的最后一条留言ID
	String lastLeaveWordId;
	/**
	 * Shared message list: newest first, created in onCreate, passed to the adapter and to
	 * BarDataManager, and given a new message at index 0 after a successful send.
	 */
	ArrayList leaveWords;
	boolean canRefresh;
	/**
	 * Friend list load mode for loadFriendList: 0 appends the next page, 1 puts new rows in front,
	 * 2 clears the list and reloads the first page.
	 */
	int listMode;

	/**
	 * True when the user has settled in this bar (isInBar "1"); it picks the bar_in or bar_out
	 * drawable and the start offset of the coming-button animation.
	 */
	boolean inBar;
	/**
	 * Duration of the recording to send, as returned by AudioRecorder.getDuration; a value of zero
	 * or less stops the send.
	 */
	int voiceLength;
	Timer recordTimer;

	/**
	 * Starts at 30 and is put back to 30 after every recording; onStopRecord sends automatically
	 * only when the value is below 28.
	 */
	int recordSeconds;
	/**
	 * Volatile because the loader threads and the UI thread both read and write it; it acts as a
	 * busy flag for the friend, message and follow loads.
	 */
	volatile boolean loadingList;
	int followAction;
	// 判断是否关注
	boolean attended;

	/**
	 * Fan count parsed from the bar bean in fillBarInfo.
	 */
	int fansCount;
	// 刷新列表页
	int friendPageIndex;
	// 当前用户在吧朋列表中的条目
	BarFriendListBean selfFriendBean;
	/**
	 * Background of the coming button, made in onCreate from bar_in or bar_out by the inBar state.
	 */
	private BitmapDrawable backgroundDrawable;

	private TextWatcher textWatcher;

	private AdapterView.OnItemClickListener leaveWordItemClick;
	boolean tmpFlag;

	View.OnClickListener clickListener;
	private Runnable headerUpdater;

	/**
	 * Posted by runOnUiState(1) and runOnUiState(2), which are used after failed and finished
	 * refreshes.
	 */
	private Runnable refreshFailedTask;
	private Runnable refreshDoneTask;

	/**
	 * Sets the starting state: mode 2 makes the first friend load replace the list, and the
	 * listener and runnable objects are created here so that onCreate can attach them.
	 */
	public WinebarIndexActivity() {
		filePath = "";
		loaded = true;
		barId = "0";
		needRefresh = true;
		mediaType = "1";
		lastLeaveWordId = "0";
		leaveWords = null;
		canRefresh = true;
		listMode = 2;
		voiceLength = 0;

		recordTimer = null;
		recordSeconds = 30;
		loadingList = false;
		followAction = 0;
		attended = false;

		friendPageIndex = 1;
		selfFriendBean = null;
		backgroundDrawable = null;
		this.textWatcher = new WinebarTextLimitWatcher(this);

		this.leaveWordItemClick = new LeavewordItemClickListener(this);
		tmpFlag = false;

		this.clickListener = new WinebarIndexClickListener(this);
		refreshFailedTask = new com.pelnevio.zone.bar.winebar.FriendRefreshCompleteRunnable(
				this);
		refreshDoneTask = new com.pelnevio.zone.bar.winebar.LeavewordRefreshCompleteRunnable(
				this);
	}

	/**
	 * Checks and prepares a message, then sends it on a new thread. An attached image (mediaKind
	 * nonzero, not voice or video) must have fileReady set; the file must exist and be between 1
	 * and 3485670 bytes, and it is read into photoBytes and then deleted, so a later retry uses
	 * the bytes already read. A text-only message needs non-blank text. A voice message needs a
	 * positive duration. A failed file read shows the exception text and does not send.
	 */
	static void sendLeaveWord(WinebarIndexActivity activity) {
		activity.hideSoft();
		if (activity.sending) {
			GToast.showToast(activity.baseContext, R.string.reg_wait);
		} else {
			if (activity.photoBytes == null && activity.mediaKind != 0
					&& !"3".equals(activity.mediaType)
					&& !"4".equals(activity.mediaType)) {
				try {
					// 图片尚未处理完成时提示等待
					if (!activity.fileReady) {
						GToast.showToast(activity.baseContext, R.string.reg_wait);
						return;
					}
					File file;
					if (StorageUtils.SAVE_ENABLED) {
						file = new File(activity.filePath);
					} else {
						file = new File(activity.filePath);
					}
					int length = (int) file.length();
					if (!file.exists() || length <= 0 || length > 3485670) {
						return;
					}
					int readLength = length >= 3485670 ? 3485670 : length;
					activity.photoBytes = StorageUtils.readBytes(
							new FileInputStream(file), readLength);
					file.delete();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					GToast.showTextToast(activity.baseContext, e.toString());
					return;
				} catch (IOException e) {
					e.printStackTrace();
					GToast.showTextToast(activity.baseContext, e.toString());
					return;
				} catch (Exception e) {
					GToast.showTextToast(activity.baseContext, e.toString());
					return;
				}
			}
			if (activity.photoBytes == null
					&& "1".equals(activity.mediaType)
					&& "".equals(activity.gifEditText.getText().toString()
							.trim())) {
				GToast.showToast(activity.baseContext, R.string.input_notnull);
			} else {
				if ("3".equals(activity.mediaType)) {
					AudioRecorder.getInstance();
					activity.voiceLength = AudioRecorder
							.getDuration(activity.filePath);
					if (activity.voiceLength <= 0) {
						return;
					}
				}
				// Set before the dialog and the thread, so a tap that arrives while the worker
				// runs is turned away by the check at the top.
				activity.sending = true;
				activity.progressDialog = new SendProgressDialog(activity,
						activity.baseContext);
				activity.progressDialog.setIndeterminate(false);
				activity.progressDialog.setMessage(activity
						.getString(R.string.reg_wait));
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.show();
				activity.runnable = new SendLeavewordRunnable(activity);
				activity.dealThread = new Thread(activity.runnable);
				activity.dealThread.start();
			}
		}
	}

	static void markAttentionDone(WinebarIndexActivity activity) {
		activity.attentionDone = true;
	}

	static void clearSending(WinebarIndexActivity activity) {
		activity.sending = false;
	}

	/**
	 * Finds the first bar in the shared BarDataSource list whose id matches barBean and applies a
	 * follow change to it. Change 1 (follow) sets isInBar "0", adds one fan and inserts
	 * selfFriendBean. Change 2 (unfollow) sets "-1", takes one fan away and removes the first
	 * friend row whose famosId is the current user. Change 3 (settle) sets "1" and adds a fan and
	 * the self row only when the bar was not followed before. If a bar matches, the source is
	 * marked changed and the UI is refreshed; nothing happens when the list is null or no id
	 * matches.
	 */
	private void applyAttentionChange(int change) {
		ArrayList list = BarDataSource.getInstance().getList();
		BarIndexBean barIndexBean;
		if (list != null) {
			String currentId = barBean.getId();
			barIndexBean = null;
			int size = list.size();
			// Goes past unmatched entries with continue; when a match is found, or the end is
			// reached with none, the body below runs once and either returns or breaks.
			for (int k = 0;; k++) {
				if (k < size) {
					BarIndexBean candidate = (BarIndexBean) list.get(k);
					if (!currentId.equals(candidate.getId()))
						continue;
					barIndexBean = candidate;
				}
				if (barIndexBean != null) {
					switch (change) {
					default:
						break;
					case 1:
						barIndexBean.setIsInBar("0");
						barIndexBean.setFans(DateTextUtil.adjustNumber(barIndexBean
								.getFans(), true));
						// Index 1 puts the user's row right after the first entry; an empty list
						// gets it at index 0, because add(1, …) would throw on a list of size 0.
						if (beanList != null)
							if (beanList.size() == 0)
								beanList.add(selfFriendBean);
							else
								beanList.add(1, selfFriendBean);
						break;
					case 2:
						barIndexBean.setIsInBar("-1");
						barIndexBean.setFans(DateTextUtil.adjustNumber(barIndexBean
								.getFans(), false));
						if (beanList != null) {
							int friendCount = beanList.size();
							for (int k1 = 0;; k1++) {
								if (k1 >= friendCount)
									break;
								BarFriendListBean friendBean = (BarFriendListBean) beanList
										.get(k1);
								if (friendBean == null
										|| !UserSession.getUserId()
												.equals(
														friendBean
																.getFamosId()))
									continue;
								beanList.remove(k1);
								break;
							}

						}
						break;
					case 3:
						// isInBar other than "-1" means the user already follows the bar, and then
						// the fan count and the self row are left as they are.
						boolean wasFan = !"-1".equals(barIndexBean.getIsInBar());
						barIndexBean.setIsInBar("1");
						if (wasFan)
							break;
						barIndexBean.setFans(DateTextUtil.adjustNumber(barIndexBean
								.getFans(), true));
						if (beanList != null && selfFriendBean != null)
							if (beanList.size() == 0)
								beanList.add(selfFriendBean);
							else
								beanList.add(1, selfFriendBean);
						break;
					}
					BarDataSource.getInstance().setChanged();
					changeUi();
					sendMsg(2);
					return;
				}
				break;
			}
		}
	}

	/**
	 * Requests one page of messages with a blocking call and hands the list to the handler with
	 * code 7 and the mode, or sends code 16 on failure. Mode 0 asks for older messages from
	 * lastLeaveWordId at the current pageIndex; mode 1 asks for messages newer than
	 * lastLeaveWordId; mode 2 ignores the marker (flag 0) and reloads the first page. leaveWords
	 * must not be null here, since its size is sent as numberHas.
	 */
	static void loadLeaveWords(WinebarIndexActivity activity, int mode) {
		activity.loadingList = true;
		// The head of the list is the newest message, so its id becomes the paging marker before
		// the request is built.
		if (activity.leaveWords != null && activity.leaveWords.size() > 0) {
			BarLeavewordListBean bean = (BarLeavewordListBean) activity.leaveWords
					.get(0);
			if (bean != null) {
				activity.lastLeaveWordId = bean.getId();
			}
		}
		ApiClient client = new ApiClient();
		client.addParam("famosId", UserSession.getUserId());
		client.addParam("bar.barId", activity.barId);
		client.addParam("pageBean.numberHas",
				String.valueOf(activity.leaveWords.size()));
		if (mode == 0) {
			client.addParam("pageBean.flagId", activity.lastLeaveWordId);
			client.addParam("pageBean.pageIndex",
					String.valueOf(activity.pageIndex));
			client.addParam("pageBean.pageSize",
					String.valueOf(activity.pageSize));
			client.addParam("pageBean.latest", "0");
		} else if (mode == 1) {
			client.addParam("pageBean.flagId", activity.lastLeaveWordId);
			client.addParam("pageBean.pageIndex", String.valueOf(1));
			client.addParam("pageBean.pageSize",
					String.valueOf(activity.pageSize));
			client.addParam("pageBean.latest", "1");
		} else if (mode == 2) {
			client.addParam("pageBean.flagId", String.valueOf(0));
			client.addParam("pageBean.pageIndex", String.valueOf(1));
			client.addParam("pageBean.pageSize",
					String.valueOf(activity.pageSize));
			client.addParam("pageBean.latest", "1");
		}
		ApiResponse response = client.fetch(
				"http://server.example/app/bar_getBarFriendsMessagesList.action",
				BarLeavewordListBean.class);
		if (response.getStatus() == 0) {
			activity.leaveWordListView.setWhichState(3);
			ResultBody body = response.getBody();
			ArrayList list = null;
			if (body != null) {
				list = body.getList();
				if (list != null) {
					switch (mode) {
					case 0:
						// An empty result in mode 0 means no older messages are left, so the
						// footer is switched to its no-more view.
						if (list.size() <= 0) {
							activity.leaveWordFooter.setViewType(2);
						}
						break;
					default:
						break;
					}
				}
			}
			activity.sendMsg(7, list, mode);
		} else {
			activity.leaveWordListView.setWhichState(1);
			activity.sendMsg(16);
		}
	}

	/**
	 * Fills the activity flipper from a successful response: one text row for each activity with a
	 * title, the total count in the header, push-up animations, and automatic flipping when more
	 * than one activity came back. If the response failed, is empty, or the flipper is not in the
	 * layout, the row stays hidden.
	 */
	static void showActivities(WinebarIndexActivity activity,
			ApiResponse response) {
		if (response != null && response.getStatus() == 0) {
			ResultBody body = response.getBody();
			if (body != null) {
				ArrayList list = body.getList();
				if (list != null && list.size() > 0) {
					int size = list.size();
					if (activity.activityFlipper == null) {
						activity.activityFlipper = (ViewFlipper) activity
								.findViewById(R.id.flipper);
					}
					if (activity.activityFlipper != null) {
						activity.activityRow.setVisibility(View.VISIBLE);
						activity.activityRow
								.setOnClickListener(activity.clickListener);
						for (int i = 0; i < size; i++) {
							ActivityBean bean = (ActivityBean) list.get(i);
							TextView view = (TextView) activity.inflater
									.inflate(R.layout.text_item, null);
							if (!TextUtils.isEmpty(bean.title)) {
								view.setText(bean.getTitle());
								activity.activityFlipper.addView(view);
							}
						}
						int total = body.getTotal();
						if (total > 0) {
							activity.activityNumsText.setText(activity
									.getString(R.string.str_act_nums,
											String.valueOf(total)));
						}
						if (activity.baseContext != null) {
							activity.activityFlipper
									.setInAnimation(AnimationUtils
											.loadAnimation(
													activity.baseContext,
													R.anim.push_up_in));
							activity.activityFlipper
									.setOutAnimation(AnimationUtils
											.loadAnimation(
													activity.baseContext,
													R.anim.push_up_out));
						}
						// 多于一条活动时轮播
						if (size > 1) {
							activity.activityFlipper.startFlipping();
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Runs after a message has been sent. It shows either a reward toast (title plus reward
	 * points, when both are given) or a plain success toast, then clears the input. When the
	 * server returned the new message in pendingLeaveWord, it is put at the top of the list and
	 * every piece of attached image state is reset. The sending flags are cleared in any case, and
	 * the list scrolls back to its top.
	 */
	static void onLeaveWordSent(WinebarIndexActivity activity, Object title,
			int reward) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (title != null && reward != 0) {
			GToast.showTextToast(activity.baseContext, title + " "
					+ activity.getString(R.string.str_get_pp,
							Integer.valueOf(reward)));
		} else {
			GToast.showToast(activity.baseContext, R.string.str_send_succeed);
		}
		if (activity.gifView != null) {
			activity.gifView.hide();
		}
		if (activity.gifEditText != null) {
			activity.gifEditText.clearText();
		}
		activity.hideSoft();
		if (activity.pendingLeaveWord != null) {
			activity.leaveWords.add(0, activity.pendingLeaveWord);
			activity.photoBytes = null;
			activity.photoReady = false;
			activity.photoImage.setImageBitmap(null);
			activity.photoImage.setVisibility(View.GONE);
			if (activity.photoBitmap != null) {
				activity.photoBitmap.recycle();
			}
			activity.mediaType = "1";
			activity.postHeaderUpdate();
			activity.sendMsg(8);
		}
		activity.pendingLeaveWord = null;
		activity.mediaKind = 0;
		activity.sending = false;
		// smoothScrollToPosition exists from API level 8, so older devices fall back to
		// setSelectionAfterHeaderView.
		if (Build.VERSION.SDK_INT > 7) {
			activity.leaveWordListView.smoothScrollToPosition(1);
		} else {
			activity.leaveWordListView.setSelectionAfterHeaderView();
		}
	}

	/**
	 * Restarts a 5-second delay for DelayedMessageTask: any pending task is cancelled first, so
	 * repeated calls leave only the latest one to fire.
	 */
	static void scheduleDelayedCancel(WinebarIndexActivity activity) {
		if (activity.cancelTimer != null) {
			activity.cancelTimer.cancel();
		}
		activity.cancelTimer = new Timer();
		activity.cancelTimer.schedule(new DelayedMessageTask(activity), 5000L);
	}

	static void clearLoaded(WinebarIndexActivity activity) {
		activity.loaded = false;
	}

	/**
	 * Updates the screen after a successful follow. It builds the self row from the session user
	 * on first use, marks the bar as followed, adds the user to the shared data and the friend
	 * list through change 1, and sets the button to "cancel attention". It slides the coming
	 * button in when the bar is in range, then reloads the friend list.
	 */
	static void onAttentionAdded(WinebarIndexActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (activity.fansText != null && activity.barBean != null) {
			activity.fansText.setText(activity.barBean.getFans());
		}
		if (activity.selfFriendBean == null) {
			activity.selfFriendBean = new BarFriendListBean();
			activity.selfFriendBean.setNick(UserSession.getNick());
			activity.selfFriendBean.setFamosId(UserSession.getUserId());
			activity.selfFriendBean.setInflag("-1");
			activity.selfFriendBean.setStatus("1");
			activity.selfFriendBean.setDistance(activity.barBean.getDistance());
			Person person = UserSession.getCurrentPerson();
			if (person != null) {
				activity.selfFriendBean.setSex(person.getSex());
				activity.selfFriendBean.setAge(person.getAge());
				activity.selfFriendBean.setHeadPic(person.getHeadUrl());
			}
		}
		// Must be set before applyAttentionChange and the button text below, both of which depend
		// on it.
		activity.attended = true;
		activity.applyAttentionChange(1);
		GToast.showToast(activity.baseContext, R.string.attention_success);
		if (activity.attentionButton != null) {
			activity.attentionButton
					.setText(activity.attended ? R.string.winebar_attention_cancel
							: R.string.winebar_attention);
		}
		if (activity.isWithinRange()) {
			activity.showComingAnimation();
		}
		activity.loadFriendList();
	}

	/**
	 * Mirror of onAttentionAdded for unfollowing. The self row is still built, so later follows
	 * can reuse it. Change 2 removes the user's row, and the bar is marked as neither followed nor
	 * settled, which also puts back the bar_out background.
	 */
	static void onAttentionRemoved(WinebarIndexActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (activity.fansText != null && activity.barBean != null) {
			activity.fansText.setText(activity.barBean.getFans());
		}
		if (activity.selfFriendBean == null) {
			activity.selfFriendBean = new BarFriendListBean();
			activity.selfFriendBean.setNick(UserSession.getNick());
			activity.selfFriendBean.setFamosId(UserSession.getUserId());
			activity.selfFriendBean.setInflag("-1");
			activity.selfFriendBean.setStatus("1");
			activity.selfFriendBean.setDistance(activity.barBean.getDistance());
			Person person = UserSession.getCurrentPerson();
			if (person != null) {
				activity.selfFriendBean.setSex(person.getSex());
				activity.selfFriendBean.setAge(person.getAge());
				activity.selfFriendBean.setHeadPic(person.getHeadUrl());
			}
		}
		activity.applyAttentionChange(2);
		activity.inBar = false;
		activity.attended = false;
		GToast.showToast(activity.baseContext, R.string.str_focus_success);
		if (activity.comingButton != null && !activity.attended) {
			activity.comingButton.setBackgroundResource(R.drawable.bar_out);
		}
		if (activity.attentionButton != null) {
			activity.attentionButton
					.setText(activity.attended ? R.string.winebar_attention_cancel
							: R.string.winebar_attention);
		}
		if (activity.isWithinRange()) {
			activity.showComingAnimation();
		}
		activity.loadFriendList();
	}

	/**
	 * Handler-side step after a message refresh: blocks touches while it works, runs the
	 * refresh-done task, redraws the list and footer, records the newest id, starts the background
	 * bean loader, and then frees loadingList and touch input.
	 */
	static void onLeaveWordsRefreshed(WinebarIndexActivity activity) {
		activity.isTouchable = false;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.runOnUiState(2);
		if (activity.leaveWordAdapter != null) {
			activity.leaveWordAdapter.notifyDataSetChanged();
		}
		if (activity.leaveWordFooter != null) {
			activity.leaveWordFooter.refreshFooter();
		}
		if (activity.leaveWords.size() > 0) {
			BarLeavewordListBean bean = (BarLeavewordListBean) activity.leaveWords
					.get(0);
			if (bean != null) {
				activity.lastLeaveWordId = bean.getId();
			}
		}
		activity.loadLeaveWordsAsync();
		activity.loadingList = false;
		activity.isTouchable = true;
	}

	static void markInBar(WinebarIndexActivity activity) {
		activity.inBar = true;
	}

	static void applySettleChange(WinebarIndexActivity activity) {
		activity.applyAttentionChange(3);
	}

	/**
	 * Slides the coming button down out of view over 1 second; it goes the full parent height when
	 * settled (1.0) and one tenth of it otherwise. fillAfter keeps it at the end position, and the
	 * flag stops a second hide from running.
	 */
	static void hideComingAnimation(WinebarIndexActivity activity) {
		if (activity.comingShown) {
			Animation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
					TranslateAnimation.RELATIVE_TO_PARENT,
					activity.inBar ? 1.0F : 0.1F);
			animation.setDuration(1000L);
			animation.setFillAfter(true);
			activity.comingButton.startAnimation(animation);
			activity.comingShown = false;
		}
	}

	/**
	 * Loads friends with a blocking request (timeout 15) that asks for pageSize + 5 rows, merges
	 * them into beanList by listMode, then sends code 1, or code 13 with the server message on
	 * failure. When there is no network the list shows its state 2 and the failure task runs, but
	 * the request still goes ahead. Calls made while loadingList is set are ignored.
	 */
	final void loadFriendList() {
		if (!loadingList) {
			if (!DeviceUtil.isNetworkAvailable(baseContext)) {
				friendListView.setWhichState(2);
				runOnUiState(1);
			}
			loadingList = true;
			ApiClient client = new ApiClient();
			client.addParam("famosId", UserSession.getUserId());
			client.addParam("ba.barId", barId);
			client.setTimeout(15);
			switch (listMode) {
			case 0:
				client.addParam("pageBean.pageIndex",
						String.valueOf(friendPageIndex));
				client.addParam("pageBean.pageSize",
						String.valueOf(pageSize + 5));
				break;
			case 1:
				client.addParam("pageBean.pageIndex", "1");
				client.addParam("pageBean.pageSize",
						String.valueOf(pageSize + 5));
				break;
			case 2:
				client.addParam("pageBean.pageIndex", "1");
				client.addParam("pageBean.pageSize", String
						.valueOf(pageSize + 5));
				break;
			}
			ApiResponse response = client
					.fetch(
							"http://server.example/app/bar_getBarFriendsList.action",
							BarFriendListBean.class);
			if (response.getStatus() == 0) {
				friendListView.setWhichState(3);
				if (response.getBody() != null) {
					ArrayList list = response.getBody().getList();
					if (list != null)
						switch (listMode) {
						case 0:
							// In append mode a short page (for example 12 rows when pageSize + 5
							// is 15) means the last page has been reached, so the footer shows
							// no-more.
							if (list.size() < pageSize + 5)
								friendFooter.setViewType(2);
							beanList.addAll(list);
							break;
						case 1:
							if (list.size() >= pageSize + 5)
								friendFooter.setViewType(2);
							beanList.addAll(0, list);
							break;
						case 2:
							beanList.clear();
							beanList.addAll(0, list);
							break;
						}
				}
				sendMsg(1);
			} else {
				friendListView.setWhichState(1);
				sendMsg(13, response.getMsg());
			}
			loadingList = false;
		}
	}

	/**
	 * Puts the result of a refresh on the UI thread: 1 posts refreshFailedTask and any other value
	 * posts refreshDoneTask.
	 */
	final void runOnUiState(int i) {
		if (i == 1)
			runOnUiThread(refreshFailedTask);
		else
			runOnUiThread(refreshDoneTask);
	}

	/**
	 * Creates the header update runnable once, then posts it to the UI thread, so this may be
	 * called from worker threads.
	 */
	final void postHeaderUpdate() {
		if (headerUpdater == null)
			headerUpdater = new LeavewordNotifyRunnable(this);
		runOnUiThread(headerUpdater);
	}

	/**
	 * Reads the bar's distance text as metres and compares it with StorageUtils.MAX_CACHE_SIZE.
	 * "1.2km" becomes 1200 and "350m" becomes 350; text that will not parse keeps 32767. An empty
	 * distance always gives false.
	 */
	final boolean isWithinRange() {
		boolean flag = false;
		String distance = barBean.getDistance();
		if (!StringUtil.isEmpty(distance)) {
			String lowerDistance = distance.toLowerCase();
			// 无法解析距离时视为很远
			double meters = 32767D;
			try {
				if (lowerDistance.endsWith("km"))
					meters = Double.valueOf(lowerDistance.replace("km", "")).doubleValue() * 1000D;
				else
					meters = Double.valueOf(lowerDistance.replace("m", "")).doubleValue();
			} catch (Exception e) {
			}
			flag = StorageUtils.MAX_CACHE_SIZE >= meters;
		}
		return flag;
	}

	/**
	 * Slides the coming button up from below (the full parent height when settled, 0.1 otherwise)
	 * into place over 1 second; it runs only when the button is not already shown.
	 */
	final void showComingAnimation() {
		if (!comingShown) {
			Animation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0F,
					TranslateAnimation.RELATIVE_TO_PARENT, inBar ? 1.0F : 0.1F,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0F);
			animation.setDuration(1000L);
			animation.setFillAfter(true);
			comingButton.startAnimation(animation);
			comingShown = true;
		}
	}

	/**
	 * Copies the bar bean into the header views; the title is cut by StringUtil.ellipsize with a
	 * limit of 7. The fans value must be a decimal integer string, or Integer.valueOf throws.
	 */
	private void fillBarInfo() {
		Bitmap bitmap = ImageCache.getCachedBitmap(barBean.getLogourl());
		if (bitmap != null)
			headImage.setImageBitmap(bitmap);
		else
			headImage.setImageResource(R.drawable.default_head);
		titleText.setText(StringUtil.ellipsize(barBean.getName(), 7));
		distanceText.setText(barBean.getDistance());
		addressText.setText(barBean.getAddress());
		fansCount = Integer.valueOf(barBean.getFans());
		fansText.setText(String.valueOf(fansCount));
	}

	/**
	 * Handles a tap on the coming button in two steps. While the button is not shown, a tap only
	 * slides it in. Once it is shown and the user is not yet settled, a blocking request settles
	 * the user; a user who did not follow the bar becomes a fan, so the local fan count goes up.
	 * The handler gets code 9 on success, or code 10 with the server message on failure.
	 */
	static void settleInBar(WinebarIndexActivity activity) {
		if (!activity.comingShown) {
			if (!activity.inBar) {
				activity.showComingAnimation();
			}
		} else if (!activity.inBar) {
			ApiClient client = new ApiClient();
			client.addParam("famosId", UserSession.getUserId());
			client.addParam("bar.barId", String.valueOf(activity.barId));
			ApiResponse response = client.fetch(
					"http://server.example/app/bar_settledBar.action",
					null);
			if (response.getStatus() == 0) {
				if (!activity.attended) {
					activity.barBean.setFans(DateTextUtil.adjustNumber(
							activity.barBean.getFans(), true));
				}
				activity.sendMsg(9);
			} else {
				activity.sendMsg(10, response.getMsg());
			}
		}
	}

	static void disableRefresh(WinebarIndexActivity activity) {
		activity.canRefresh = false;
	}

	/**
	 * Starts FollowRunnable on a new thread unless a list load holds loadingList; in that case the
	 * tap is dropped.
	 */
	static void startFollowRequest(WinebarIndexActivity activity) {
		if (!activity.loadingList) {
			FollowRunnable followRunnable = new FollowRunnable(
					activity);
			activity.followThread = new Thread(followRunnable);
			activity.followThread.start();
		}
	}

	static void openImagePicker(WinebarIndexActivity activity) {
		if ("Take".equals(activity.pickMode)) {
			Intent intent = new Intent(activity.baseContext,
					SelImgOrCamera.class);
			intent.putExtra("isTake", 2);
			activity.startActivityForResult(intent, 1033);
		} else if ("Local".equals(activity.pickMode)) {
			Intent intent = new Intent(activity.baseContext,
					SelImgOrCamera.class);
			intent.putExtra("isTake", 1);
			activity.startActivityForResult(intent, 1032);
		} else {
			activity.finish();
		}
	}

	/**
	 * Runs BeanLoaderThread on the shared pool, so the work is kept off the caller's thread.
	 */
	protected final void loadLeaveWordsAsync() {
		BeanLoaderThread beanLoaderThread = new BeanLoaderThread(this, (byte)0);
		ExecutorHolder.threadPool.execute(beanLoaderThread);
	}

	/**
	 * Makes sure the media of one message is present in local storage. Content type "3" (audio,
	 * .amr) and "4" (video, .3gp) are downloaded only when their local file does not exist yet;
	 * type "2" uses directory kind 3 and is always downloaded; other types use an empty directory.
	 * A download result of "1" or any exception sets urlErr "1", and after that the bean is
	 * skipped.
	 */
	protected final void downloadMedia(IBaseBean bean) {
		String extension = null;
		if (!"1".equals(bean.getUrlErr())) {
			String url = bean.getUrl();
			try {
				String dir;
				String localPath;
				String contenttype = bean.getContenttype();
				if ("3".equals(contenttype)) {
					dir = StorageUtils.getDataDir(baseContext, 1);
					localPath = new StringBuilder(String.valueOf(StorageUtils
							.getLocalPath(baseContext, url, 1))).append(
							".amr").toString();
					extension = ".amr";
				} else if ("4".equals(contenttype)) {
					dir = StorageUtils.getDataDir(baseContext, 2);
					localPath = new StringBuilder(String.valueOf(StorageUtils
							.getLocalPath(baseContext, url, 2))).append(
							".3gp").toString();
					extension = ".3gp";
				} else if ("2".equals(contenttype)) {
					dir = StorageUtils.getDataDir(baseContext, 3);
					localPath = null;
				} else {
					dir = "";
					localPath = null;
				}
				String result;
				// 本地已有文件时不再下载
				if (localPath != null && (new File(localPath)).exists()) {
					result = "0";
				} else {
					result = ImageCache.downloadFile(url, dir, extension);
				}
				if ("1".equals(result))
					bean.setUrlErr("1");
			} catch (Exception ioexception) {
				bean.setUrlErr("1");
			}
		}
	}

	// ----抓图-----
	@Override
	public final void onResult(boolean done, String path) {
		// Crop or load callback: decodes the image with sampling options in RGB_565, which uses
		// half the memory of ARGB_8888, shows it, switches the message to image type, and only
		// then sets fileReady so that send can go ahead.
		filePath = path;
		BitmapFactory.Options options = StorageUtils.getSampleOptions(new File(path));
		Log.e("time1", "======" + System.currentTimeMillis());
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		photoBitmap = BitmapFactory.decodeFile(filePath, options);
		photoImage.setImageBitmap(photoBitmap);
		photoReady = true;
		mediaType = "2";
		photoImage.setVisibility(View.VISIBLE);
		fileReady = true;
	}

	@Override
	protected void createHandle() {
		// Must run before anything calls sendMsg; onCreate calls it right after the content view
		// is set.
		handler = new WinebarIndexHandler(this);
	}

	// ----拍照-----
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes: 1032 gallery image, 1033 camera image, 1034 and 1035 clear the image
		// (1035 also clears photoReady), 1036 video, which is sent at once by clicking send, and
		// 1037 bar details, which returns an updated bar bean.
		switch (requestCode) {
		case 1032:
			try {
				if (resultCode == RESULT_OK) {
					filePath = intent.getStringExtra("filePath");
					if (!TextUtils.isEmpty(filePath)) {
						// Any previous bitmap is recycled and its bytes dropped, so that
						// sendLeaveWord reads the new file instead of reusing old bytes.
						if (photoBitmap != null) {
							photoBitmap.recycle();
							photoBitmap = null;
							photoBytes = null;
						}
						// Set before loading so that a failure in the catch blocks below can put
						// it back to 0 and send goes without an image.
						mediaKind = 1;
						CropCallback cropCallback = new CropCallback();
						BitmapUtils.loadImage(baseContext, filePath,
								cropCallback, this);
					}
				}
			} catch (Exception exception) {
				// 图片加载失败时取消图片
				mediaKind = 0;
			} catch (OutOfMemoryError outOfMemoryError) {
				// 内存不足时取消图片
				mediaKind = 0;
			}
			break;
		case 1033:
			if (resultCode == RESULT_OK) {
				if (photoBitmap != null) {
					photoBitmap.recycle();
					photoBitmap = null;
					photoImage.setImageBitmap(null);
				}
				photoBytes = null;
				filePath = intent.getStringExtra("filePath");
				if (!TextUtils.isEmpty(filePath)) {
					mediaKind = 2;
					CropCallback cropCallback = new CropCallback();
					BitmapUtils.loadImage(baseContext, filePath, cropCallback,
							this);
					Log.e("time3", "======" + System.currentTimeMillis());
				}
			}
			break;
		case 1034:
			if (resultCode == RESULT_OK) {
				photoImage.setImageBitmap(null);
				photoImage.setVisibility(View.GONE);
				photoBytes = null;
				mediaKind = 0;
			}
			break;
		case 1035:
			if (resultCode == RESULT_OK) {
				photoImage.setImageBitmap(null);
				photoImage.setVisibility(View.GONE);
				photoBytes = null;
				photoReady = false;
				mediaKind = 0;
			}
			break;
		case 1036:
			if (resultCode == RESULT_OK) {
				mediaType = "4";
				filePath = intent.getStringExtra("video");
				sendButton.performClick();
			}
			break;
		case 1037:
			// The details screen may come back without data; the header is refreshed only when a
			// bar bean is returned.
			if (resultCode == RESULT_OK && intent != null) {
				BarIndexBean resultBean = (BarIndexBean) intent
						.getSerializableExtra("bar_bean");
				if (resultBean != null) {
					barBean = resultBean;
					fillBarInfo();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutInflater.from(this).inflate(
				R.layout.winebar_index_layout, null));
		baseContext = this;
		createHandle();

		isPublic = true;
		barBean = (BarIndexBean) getIntent().getSerializableExtra("bar_bean");
		if (barBean == null) {
			GToast.showToast(baseContext, R.string.invalide_bar);
			finish(); // 返回当前活动的上一个活动
			return;
		}
		inBar = "1".equals(barBean.getIsInBar());
		attended = !"-1".equals(barBean.getIsInBar());
		barId = barBean.getId();
		// Cache file name for this bar's friend list, for example bar id 42 gives
		// "42bar_friend.dat"; it must be set before getLocalData runs.
		fileName = (new StringBuilder(String.valueOf(barId))).append(
				"bar_friend.dat").toString();

		beanList = new ArrayList();
		leaveWords = new ArrayList();
		getLocalData();

		activityRow = (TableRow) findViewById(R.id.tr_act);
		activityNumsText = (TextView) findViewById(R.id.txt_nums);
		headImage = (ImageView) findViewById(R.id.winebar_index_layout_head);
		titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		addressText = (TextView) findViewById(R.id.winebar_index_layout_address);
		fansText = (TextView) findViewById(R.id.winebar_index_layout_fans);
		fillBarInfo();
		barFriendText = (TextView) findViewById(R.id.winebar_index_barfriend);
		barFriendText.setOnClickListener(clickListener);
		recorderImage = (ImageView) findViewById(R.id.img_recorder);
		timerText = (TextView) findViewById(R.id.txt_timer);
		ivMText = (TextView) findViewById(R.id.iv_m);

		View inSpeakerBar = findViewById(R.id.in_speaker_bar);
		addImage = (ImageView) inSpeakerBar.findViewById(R.id.img_add);
		addImage.setOnClickListener(clickListener);
		addImage.invalidate();

		leaveWordText = (TextView) findViewById(R.id.winebar_index_leaveword);
		leaveWordText.setOnClickListener(clickListener);

		sendButton = (Button) inSpeakerBar.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(clickListener);
		recordButton = (Button) inSpeakerBar.findViewById(R.id.btn_record);

		recordButton.setOnTouchListener(new RecordTouchListener(this));
		attentionButton = (Button) findViewById(R.id.winebar_index_attention);
		if (attended) {
			attentionButton.setText(R.string.winebar_attention_cancel);
		} else {
			attentionButton.setText(R.string.winebar_attention);
		}
		attentionButton.setOnClickListener(clickListener);
		Bitmap mBitmap;
		if (inBar) {
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bar_in);
		} else {
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bar_out);
		}
		backgroundDrawable = new BitmapDrawable(getResources(), mBitmap);
		comingButton = (Button) findViewById(R.id.winebar_index_coming);
		comingButton.setBackgroundDrawable(backgroundDrawable);
		comingButton.setOnClickListener(clickListener);

		detailsImage = (ImageView) findViewById(R.id.winebar_index_details);
		detailsImage.setOnClickListener(clickListener);

		findViewById(R.id.layout).setOnClickListener(clickListener);

		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(clickListener);

		firstLayout = (RelativeLayout) findViewById(R.id.winebar_index_first);
		firstLayout.setVisibility(View.VISIBLE);
		secondLayout = (LinearLayout) findViewById(R.id.winebar_index_second);
		secondLayout.setVisibility(View.GONE);

		friendListView = (DropListView) findViewById(R.id.winebar_index_winebarfriend_listview);
		leaveWordListView = (DropListView) findViewById(R.id.winebar_index_leavemsg_listview);

		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
		friendListView.setFirst();
		if (needRefresh)
			friendListView.setClickRun(new RefreshRunnable(this));
		friendListView.setOnRefreshListener(new ListRefreshListener(this));
		leaveWordListView.setOnItemClickListener(leaveWordItemClick);
		leaveWordListView
				.setOnTouchListener(new WinebarTouchBlocker(this));
		leaveWordListView
				.setOnRefreshListener(new WinebarRefreshListener(this));

		leaveWordFooter = new ListFooterView(baseContext);
		leaveWordFooter.setNoMore(R.string.no_more);
		leaveWordFooter.setMoreRes(R.string.str_click_more);
		friendFooter = new ListFooterView(baseContext);
		friendFooter.setNoMore(R.string.no_more);
		friendFooter.setMoreRes(R.string.str_click_more);
		leaveWordListView
				.setOnScrollListener(new WinebarIndexFirstPageScrollListener(
						this));
		baseAdapter = new WinebarFriendAdapter(baseContext, beanList);
		friendListView.setAdapter(baseAdapter);
		friendListView
				.setOnScrollListener(new WinebarIndexLoadMoreListener(this));
		runnable = new WinebarIndexReloadTask(this);
		leaveWordAdapter = new WinebarLeaveWordAdapter(this, leaveWords,
				secondLayout);
		leaveWordListView.setAdapter(leaveWordAdapter);
		barDataManager = BarDataManager.getInstance();
		// The adapter is registered here and removed in onDestroy; a missed removal would leave
		// the destroyed screen's adapter in the manager.
		barDataManager.addObserver(leaveWordAdapter);
		barDataManager.setList(leaveWords);
		WindowManager windowManager = getWindowManager(); // 获取手机的属性
		StorageUtils.SCREEN_WIDTH = windowManager.getDefaultDisplay().getWidth(); // 获取宽度
		StorageUtils.SCREEN_HEIGHT = windowManager.getDefaultDisplay().getHeight(); // 获取高度
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.pop_speak_view,
				(ViewGroup) findViewById(R.id.img_bq));
		// The popup is the screen width less 120 pixels wide and 60 high; 260 is used when the
		// width is not known yet.
		if (StorageUtils.SCREEN_WIDTH > 0) {
			speakPopup = new PopupWindow(popView,
					(StorageUtils.SCREEN_WIDTH - 120), 60, true);
		} else {
			speakPopup = new PopupWindow(popView, 260, 60, true);
		}
		popView.setOnClickListener(new PopupDismissClickListener(this));
		speakPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.speak_pop_bg));
		speakPopup.setOutsideTouchable(true);
		speakPopup.setTouchInterceptor(new PopupTouchListener(this));

		((ImageView) popView.findViewById(R.id.img_bq))
				.setOnClickListener(clickListener);
		((ImageView) popView.findViewById(R.id.img_diy))
				.setOnClickListener(clickListener);
		((ImageView) popView.findViewById(R.id.img_pictrue))
				.setOnClickListener(clickListener);
		((ImageView) popView.findViewById(R.id.img_camera))
				.setOnClickListener(clickListener);
		((ImageView) popView.findViewById(R.id.img_mic))
				.setOnClickListener(clickListener);

		gifEditText = (GifEditTextView) findViewById(R.id.leavemsg_list_et_gif);
		gifView = (GifView) findViewById(R.id.in_evnotec_bq);
		gifView.setOnGifClickListener(new GifInsertListener(this));
		gifEditText.setGifView(gifView);
		gifEditText.setGifCallback(secondLayout);
		gifEditText.addTextChangedListener(textWatcher);
		photoImage = (ImageView) findViewById(R.id.in_img_view);
		photoImage.setOnClickListener(clickListener);
		// The coming button only appears for bars close enough by isWithinRange, and it slides in
		// at once.
		if (isWithinRange()) {
			comingButton.setVisibility(View.VISIBLE);
			showComingAnimation();
		} else {
			comingButton.setVisibility(View.GONE);
		}

		new Thread(new com.pelnevio.zone.bar.winebar.LoadActivitiesRunnable(this))
				.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		// Key code 4 is the back key. When the gif panel is open it is only closed and the key is
		// consumed; otherwise the text is cleared and back goes on to the base class.
		if (keyCode == 4) {
			if (gifView.isShowing()) {
				gifView.hide();
				return true;
			}
			gifEditText.clearText();
		}
		return super.onKeyDown(keyCode, keyevent);
	}

	@Override
	protected void onDestroy() {
		// Undoes the observer registration and the pending timer from this screen before the base
		// class cleans up.
		if (barDataManager != null) {
			barDataManager.deleteObserver(leaveWordAdapter);
		}
		if (cancelTimer != null) {
			cancelTimer.cancel();
			cancelTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any message audio the adapter is playing when the screen leaves the foreground.
		if (leaveWordAdapter != null)
			leaveWordAdapter.onStopRecord();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load runs only once: with a saved page model the update time is shown and code
		// 3 is sent, otherwise a new model is made and code 4 is sent.
		if (needRefresh) {
			if (savedModel != null) {
				leaveWordListView.setUpdateText(savedModel.getUpDate());
				sendMsg(3);
			} else {
				savedModel = new PageDataModel();
				sendMsg(4);
			}
			needRefresh = false;
		}
		if (leaveWordAdapter != null)
			leaveWordAdapter.notifyDataSetChanged();
	}

	// 录音结束
	@Override
	public void onStopRecord() {
		// Switches the compose bar back from recording to text mode and takes the recorder's
		// output file as the media to send.
		sendButton.setVisibility(View.VISIBLE);
		gifEditText.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		filePath = AudioRecorder.getInstance().getOutputPath();
	
		recordButton.setText(getString(R.string.hold_recording));
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		// Sends the recording automatically only when recordSeconds is below 28; the counter is
		// then put back to 30 and the recorder reset, ready for the next recording.
		if (recordSeconds < 28)
			sendButton.performClick();
		recordSeconds = 30;
		AudioRecorder.getInstance().reset();
	}
	

}
