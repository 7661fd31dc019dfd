/*
 * Shows a single leave-word message as a list header and pages its replies into a ListView below
 * it, with an input box and emoji panel for posting a reply. onCreate reads the message bean and
 * bar name from the intent, builds the header, and registers the reply adapter on the shared
 * UserListObservable; onDestroy removes it again. onResume triggers the first page load and pushes
 * any pending cache change to observers. Sending and deleting run on new threads through runnables
 * that receive the activity, and results come back through sendMsg codes to
 * WinebarLeavewordReplyHandler. The fetching and sending flags keep overlapping loads and sends
 * from starting.
 */
package com.pelnevio.zone.bar.winebar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.UserListObservable;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.BarLeavewordReplyBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.RecordStopListener;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.util.ArrayList;

public class WinebarLeavewordReplyActivity extends GifActivity implements
		RecordStopListener {
	private ImageView headView;
	private TextView userNameView;
	private TextView nickView;
	private TextView timeView;
	private GifTextView contentView;
	private TextView fromView;
	TextView revertView;
	ImageView picView;

	ListView listView;
	GifView gifView;
	Button sendButton;
	GifEditTextView inputView;

	private ImageView addImageView;
	private Button backButton;
	boolean loadingMore = false;

	/**
	 * Not read anywhere in this class.
	 */
	private final int maxCount = 9;

	ListFooterView footerView;
	ApiClient httpRequest = null;
	private String messageId = null;

	private boolean firstLoad = true;

	/**
	 * Holds the UserListObservable singleton so onResume and onDestroy can reach it without
	 * calling getInstance again.
	 */
	private UserListObservable replyCache = null;
	
	BarLeavewordListBean leaveWord = null;
	/**
	 * A reply built from the current user's data; cachePendingReply inserts it at the front of the
	 * shared list and then clears it.
	 */
	BarLeavewordReplyBean pendingReply = null;
	private String barName = null;
	private TextView titleView;

	Intent intent = null;

	String inputText = null;

	/**
	 * Declared volatile so a value written on one thread is visible to loadReplies when another
	 * thread calls it.
	 */
	private volatile boolean fetching = false;

	static void showReplyOptions(WinebarLeavewordReplyActivity activity,
			BarLeavewordReplyBean bean, boolean isSelf) {
		// Users see different option arrays for their own replies and for other people's replies;
		// ReplyDialogListener receives the same isSelf flag and the bean.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.str_sel_hint);
		builder.setItems(isSelf ? R.array.item_context_opt_self
				: R.array.item_context_opt, new ReplyDialogListener(
				activity, isSelf, bean)).show();
	}

	static void requestReplyAction(WinebarLeavewordReplyActivity activity,
			String replyId) {
		// The runnable is given the activity and the reply id and runs on its own thread;
		// httpRequest is cleared right after starting it, not after the request finishes.
		new Thread(new DeleteReplyRunnable(activity, replyId)).start();
		activity.httpRequest = null;
	}

	// Loads the next page of replies; skipped while a request is running
	final void loadReplies() {
		// Each exit path below sets fetching back to false; without that reset, every later load
		// would return here at once.
		if (fetching)
			return;
		fetching = true;
		int hasNum = 0;
		
		if (beanList != null && beanList.size() > 0) {
			// The id of the first bean already loaded and the count on hand are sent as paging
			// anchors, so the server can page relative to what the list already holds.
			maxId = ((BarLeavewordReplyBean) beanList.get(0)).getId();
			hasNum = beanList.size();
		}

		httpRequest = new ApiClient();
		httpRequest.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
		httpRequest.addParam("brmr.messageId", String.valueOf(messageId));
		httpRequest.addParam("pageBean.flagId", maxId);
		httpRequest.addParam("pageBean.numberHas", String.valueOf(hasNum));

		httpRequest.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
		httpRequest.addParam("pageBean.pageSize", String.valueOf(pageSize));
		httpRequest.addParam("pageBean.latest", String.valueOf(0));

		// The request runs synchronously on the calling thread.
		ApiResponse rs = httpRequest.fetch(
				"http://app.example/api/messageReply_selectByMessageId.action",
				BarLeavewordReplyBean.class);

		// A nonzero status and an empty body both report code 4 to the handler.
		if (rs.getStatus() != 0) {
			sendMsg(4);
			fetching = false;
			return;
		}

		if (rs.getBody() == null) {
			sendMsg(4);
			fetching = false;
			return;
		}

		ArrayList list = rs.getBody().getList();
		if (list != null && list.size() > 0) {
			// Rows are appended and the page index advances only when rows arrive. A short page,
			// for example 7 rows when pageSize is 10, is sent with the no_more text so the footer
			// can show the end; an empty result sends the same text.
			beanList.addAll(list);
			++pageIndex;
			if (pageSize > list.size()) {
				sendMsg(3, baseContext.getString(R.string.no_more));
			} else {
				sendMsg(3);
			}
		} else {
			sendMsg(3, baseContext.getString(R.string.no_more));
		}
		fetching = false;
	}

	static void updateFooterText(WinebarLeavewordReplyActivity activity,
			String text) {
		if (activity.footerView != null) {
			activity.footerView.setFooterText(text);
		}
	}

	static void sendReply(WinebarLeavewordReplyActivity activity) {
		// sending stays true after a request starts and is cleared only by resetSending or by the
		// empty-input branch, so repeated taps cannot start a second insert.
		if (!activity.sending) {
			activity.sending = true;
			activity.inputText = activity.inputView.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and shows a
			// toast.
			if (StringUtil.isEmpty(activity.inputText)) {
				GToast.showToast(activity.baseContext, R.string.input_notnull);
				activity.sending = false;
			} else if (!StringUtil.isEmpty(activity.inputText)) {
				// The progress dialog can be cancelled; cancelling it does not stop the thread
				// that runs InsertReplyRunnable.
				activity.progressDialog = new ProgressDialog(activity.baseContext);
				activity.progressDialog.setIndeterminate(false);
				activity.progressDialog.setMessage(activity
						.getString(R.string.reg_wait));
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.show();
				new Thread(new InsertReplyRunnable(activity)).start();
				activity.httpRequest = null;
			}
		}
	}

	static void resetSending(WinebarLeavewordReplyActivity activity) {
		activity.sending = false;
	}

	// Fills the pending reply with the current user's data before it is shown in the list
	static void fillPendingReply(WinebarLeavewordReplyActivity activity) {
		// A reply created here is flagged 1 through setIsSuccess, while an existing pending reply
		// is flagged 0.
		if (activity.pendingReply == null) {
			activity.pendingReply = new BarLeavewordReplyBean();
			activity.pendingReply.setIsSuccess(1);
		} else {
			activity.pendingReply.setIsSuccess(0);
		}
		activity.pendingReply.setUserName(UserSession.getUserName());
		activity.pendingReply.setFamosId(UserSession.getUserId());
		activity.pendingReply.setNick(UserSession.getNick());
		activity.pendingReply.setHeadPic(UserSession.getCurrentPerson() != null ? UserSession
				.getCurrentPerson().getHeadUrl() : "");
		String content = activity.pendingReply.getContent();
		// Content already present is kept; only null or empty content is replaced with the text
		// that was sent.
		if (content == null || "".equals(content)) {
			activity.pendingReply.setContent(activity.inputText);
		}
		activity.pendingReply.setCreatetime(DateTextUtil.currentTimeString());
	}

	protected final void cachePendingReply() {
		UserListObservable observable = UserListObservable.getInstance();
		if (observable == null)
			return;
		if (pendingReply == null)
			return;
		ArrayList list = observable.getList();
		if (list == null)
			return;
		// Index 0 puts the reply at the front of the list. setChanged marks the observable, so the
		// next onResume notifies observers once.
		list.add(0, pendingReply);
		observable.setList(list);
		observable.setChanged();
		pendingReply = null;
	}

	public WinebarLeavewordReplyActivity() {
		super();
	}

	@Override
	protected void createHandle() {
		handler = new WinebarLeavewordReplyHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.winebar_leaveword_reply_list);

		// baseContext and the handler must exist before anything that calls sendMsg or shows a
		// dialog runs.
		baseContext = this;
		createHandle();
		beanList = new ArrayList();
		intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		leaveWord = (BarLeavewordListBean) intent
				.getSerializableExtra("leaveword_bean");
		barName = intent.getStringExtra("barName");
		// The screen cannot be built without both the message bean and the bar name, so it closes
		// instead.
		if (leaveWord == null || barName == null) {
			finish();
			return;
		}
		messageId = leaveWord.getId();

		mAnimationView = findViewById(R.id.gif_animation);

		titleView = (TextView) this.findViewById(R.id.btitle_view_title_txt);
		titleView.setText(barName);
		backButton = (Button) this.findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(clickListener);

		findViewById(R.id.bubble_detail_layout_showDetail).setOnClickListener(
				clickListener);

		headView = (ImageView) this
				.findViewById(R.id.winebar_leaveword_replay_list_head);
		Bitmap photo = ImageCache.getCachedBitmap(leaveWord.getHeadPic());
		if (photo != null)
			headView.setImageBitmap(photo);
		else
			headView.setImageResource(R.drawable.default_head);
		userNameView = (TextView) this
				.findViewById(R.id.winebar_leaveword_replay_list_userName);
		userNameView.setText(baseContext.getString(
				R.string.zime_username,
				leaveWord.getFamosId() != null ? leaveWord.getFamosId() : ""));
		nickView = (TextView) this
				.findViewById(R.id.winebar_leaveword_replay_list_userNick);
		nickView.setText(leaveWord.getNick());
		LayoutInflater inflater = LayoutInflater.from(baseContext);
		View headerView = inflater.inflate(R.layout.winebar_leaveword_reply_header, null);
		timeView = (TextView) headerView
				.findViewById(R.id.winebar_leaveword_item_time);
		timeView.setText(DateTextUtil.toRelativeTime(
				leaveWord.getCreatetime(), baseContext));

		contentView = (GifTextView) headerView
				.findViewById(R.id.winebar_leaveword_item_content);
		setGifTextView(contentView);
		contentView.setGifText(leaveWord.getContent());

		fromView = (TextView) headerView
				.findViewById(R.id.winebar_leaveword_item_from);
		fromView.setText(baseContext.getString(R.string.leave_word_from,
				StringUtil.nullToEmpty(leaveWord.getAddress())));

		revertView = (TextView) headerView
				.findViewById(R.id.winebar_leaveword_item_revert);
		// An empty comments string gives 0; any other value is parsed as an integer.
		commentCount = !StringUtil.isEmpty(leaveWord.getComments()) ? Integer
				.valueOf(leaveWord.getComments()) : 0;
		revertView.setText(String.valueOf(commentCount));

		picView = (ImageView) headerView.findViewById(R.id.img_pic);
		String picType = leaveWord.getContenttype();
		picView.setVisibility(View.VISIBLE);
		picView.setOnClickListener(clickListener);

		// Type "2" starts DeleteAudioRunnable on a new thread and shows the loading drawable until
		// something replaces it.
		if ("2".equals(picType)) {
			new Thread(new DeleteAudioRunnable(this)).start();
			picView.setImageResource(R.drawable.load_big_ing);
		}
		else if ("3".equals(picType)) {
			picView.setImageResource(R.drawable.ico_record_play);
			picView.setBackgroundResource(R.anim.sound_play_anim);
			picView.setPadding(0, 0, 0, 0);
		} else if ("4".equals(picType)) {
			picView.setImageResource(R.drawable.ico_video_play);
			picView.setPadding(10, 3, 30, 3);
			picView.setBackgroundResource(R.drawable.selector_video_bg);
		} else {
			picView.setImageBitmap(null);
			picView.setVisibility(View.GONE);
		}

		sendButton = (Button) this.findViewById(R.id.img_write_layout_btn_send);
		sendButton.setOnClickListener(clickListener);

		inputView = (GifEditTextView) this
				.findViewById(R.id.img_write_layout_leavemsg_list_et_gif);
		gifView = (GifView) this
				.findViewById(R.id.winebar_leaveword_replay_list_in_evnotec_bq);
		gifView.setOnGifClickListener(new GifClickHandler(this));
		inputView.setGifView(gifView);
		inputView.setGifCallback(mAnimationView);

		listView = (ListView) this
				.findViewById(R.id.winebar_leaveword_replay_list_listview);
		listView.addHeaderView(headerView);

		mRunnable = new ReloadReplyRunnable(this);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		// The footer is added only when the comment count is greater than one page, so short
		// threads never show it. It starts hidden either way.
		if (commentCount > pageSize)
			listView.addFooterView(footerView);
		footerView.setClickEvent(mRunnable);
		footerView.setVisibility(View.GONE);

		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		WinebarLeavewordReplyAdapter adapter = new WinebarLeavewordReplyAdapter(
				baseContext, beanList, mAnimationView);
		baseAdapter = adapter;
		listView.setAdapter(adapter);

		replyCache = UserListObservable.getInstance();
		// The adapter is registered on the singleton here and removed in onDestroy; between those
		// two calls, observer updates reach this activity through the adapter's update.
		replyCache.addObserver(adapter);
		// The observable is given beanList, the same list the adapter displays.
		replyCache.setList(beanList);

		addImageView = (ImageView) this
				.findViewById(R.id.img_write_layout_img_add);
		addImageView.setOnClickListener(clickListener);

		listView.setOnItemClickListener(new ReplyItemClickListener(this));
		CurrentPerson.loadPerson(leaveWord.getFamosId());
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open emoji panel and consumes the key; otherwise it clears the
			// input and falls through to the default behaviour.
			if (gifView.isShowing()) {
				gifView.hide();
				return true;
			}
			inputView.clearText();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Only the first resume loads a page; later pages come from scrolling or the footer.
		if (firstLoad) {
			loadReplies();
			firstLoad = false;
		}
		if (replyCache != null && replyCache.hasChanged()) {
			// clearChanged follows notifyObservers so a later resume does not send the same change
			// again.
			replyCache.notifyObservers();
			replyCache.clearChanged();
		}

	}

	AnimationDrawable playingAnim = null;
	int selectedReplyIndex = -1;

	boolean sending = false;

	int commentCount = 0;
	private View.OnClickListener clickListener = new ReplyClickListener(this);


	@Override
	public void onStopRecord() {
		if (playingAnim != null)
			playingAnim.stop();
		// Unlike the row adapter, this resets the header picture whatever the content type.
		if (picView != null) {
			picView.setImageResource(R.drawable.ico_record_play);
			picView.setBackgroundResource(R.anim.sound_play_anim);
		}
	}

	@Override
	protected void onDestroy() {
		if (replyCache != null) {
			// The cast assumes baseAdapter still refers to the adapter registered in onCreate,
			// which lets the long-lived singleton stop notifying it once the activity is gone.
			replyCache.deleteObserver((WinebarLeavewordReplyAdapter) baseAdapter);
		}
		super.onDestroy();
	}

}
