/*
 * Shows one meeting entry, taken from the "meeting_public_list" intent extra, as a list header.
 * Below it, the screen pages in the entry's responses from the server and lets the user send a
 * reply. loadResponses waits for each page, appends it to beanList and reports to the handler with
 * message 13 or 14. sendReply checks the input, shows a progress dialog and starts
 * TitleListReplyTask on a thread. fillPendingReply and addReplyToList build a local response and
 * put it at the head of the holder's list. While this screen is open, the BeanListObservable
 * singleton's list is swapped for this screen's beanList. onDestroy puts the earlier list back and
 * unregisters the adapter.
 */
package com.pelnevio.zone.bar.meeting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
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
import com.pelnevio.zone.bar.model.BeanListObservable;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.datamodel.MeetingResponsListBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.util.ArrayList;

/**
 * 约吧 响应列表
 * 
 */
public class MeetingTitleListActivity extends GifActivity {
	TextView responseCountView = null;
	ListView listView = null;
	private TextView titleView;
	private Button backButton = null;
	private ImageView addImageView = null;
	GifEditTextView inputView = null;
	GifView gifView;
	ApiClient requestParams = null;
	String userKey = null;
	private boolean needLoad = true;
	private BeanListObservable dataHolder = null;
	/** The holder's list before this screen's, given back when the screen closes. */
	private ArrayList shownList = null;
	/**
	 * Built by fillPendingReply. The first call creates it with isSuccess 1 and the reply text; a
	 * later call while it is set changes isSuccess to 0 and keeps the content.
	 */
	MeetingResponsListBean pendingReply = null;
	boolean replyPending = false;
	/**
	 * Stays "0" until the list has entries; after that it is the id of the first entry, sent as
	 * pageBean.flagId.
	 */
	String lastResponseId = "0";
	String replyText = "";
	MeetingViewListBean datingBean = null;
	Button sendButton;
	/**
	 * loadResponses sets it while a request is running, and a call made while it is true returns
	 * at once without a request.
	 */
	private volatile boolean requesting = false;
	/**
	 * Makes showFooterMessage decide only once whether to remove the footer.
	 */
	boolean firstPage = true;
	int responseCount = 0;
	ListFooterView footerView;
	int pendingState = -1;

	private View.OnClickListener clickListener = new TitleListButtonClickListener(
			this);

	/**
	 * The isSelf flag picks the option array and is passed on, with the bean, to
	 * ReplyDialogListener.
	 */
	static void showOptionDialog(MeetingTitleListActivity activity,
			MeetingResponsListBean bean, boolean isSelf) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.str_sel_hint);
		builder.setItems(
				isSelf ? R.array.item_context_opt_self
						: R.array.item_context_opt,
				new ReplyDialogListener(activity, isSelf, bean))
				.show();
	}

	/**
	 * Starts ReplyDeleteTask on a new thread with the two strings, then clears requestParams on
	 * the calling thread at once, without waiting for the task.
	 */
	static void startRequest(MeetingTitleListActivity activity, String first,
			String second) {
		new Thread(new ReplyDeleteTask(activity, first, second)).start();
		activity.requestParams = null;
	}

	/**
	 * The fetch below waits for the server on the calling thread; onResume calls this directly on
	 * the first resume.
	 */
	final void loadResponses() {
		if (!requesting) {
			requesting = true;

			this.requestParams = new ApiClient();
			requestParams.addParam("famosId", UserSession.getUserId());
			this.requestParams.addParam("accessToken",
					UserSession.getAccessToken());
			this.requestParams
					.addParam("dr.datingId", datingBean.getId());
			// With an empty list, flagId keeps its previous value, which is "0" at the start.
			if(this.beanList != null && this.beanList.size() > 0)
			{
				this.lastResponseId = ((MeetingResponsListBean)this.beanList.get(0)).getId();
			}
			this.requestParams.addParam("pageBean.pageIndex",
					String.valueOf(this.pageIndex));
			this.requestParams.addParam("pageBean.latest", "0");
			this.requestParams.addParam("pageBean.pageSize",
					String.valueOf(this.pageSize));
			this.requestParams.addParam("pageBean.flagId",
					String.valueOf(this.lastResponseId));
			this.requestParams.addParam("pageBean.numberHas",
					String.valueOf(this.beanList.size()));
			ApiResponse apirst = requestParams.fetch(
					"https://app.example/app/dating_viewDatingResponseList.action",
					MeetingResponsListBean.class);
			if (apirst.getStatus() == 0) {
				if (apirst.getBody() != null) {
					ArrayList apiPageBean = apirst.getBody().getList();
					// A null or empty page sends message 13 with the no_more text and sets footer
					// type 2. A non-empty page is appended and sends message 13 without text. A
					// failure sends message 14 with the server's message.
					if (apiPageBean == null || apiPageBean.size() <= 0) {

						this.sendMsg(13,
								baseContext.getString(R.string.no_more));
						footerView.setViewType(2);
					} else {

						this.beanList.addAll(apiPageBean);
						this.sendMsg(13);
					}
				} else {
					this.sendMsg(14, apirst.getMsg());
				}

			} else {
				this.sendMsg(14, apirst.getMsg());
			}
			// Cleared after every status branch, so the next call can request again.
			requesting = false;
		}
	}

	static void showFooterMessage(MeetingTitleListActivity activity,
			String message) {
		// Only on the first page is the footer removed, and only when fewer than pageSize entries
		// are held. For example, 7 entries against a pageSize of 20 removes it.
		if (activity.firstPage) {
			if (activity.beanList != null
					&& activity.beanList.size() < activity.pageSize) {
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.firstPage = false;
		}
		if (activity.footerView != null) {
			activity.footerView.setFooterText(message);
		}
	}

	static void sendReply(MeetingTitleListActivity activity) {
		// 回复内容最多 140 字
		if (140 < activity.inputView.getRemainingLength()) {
			GToast.showToast(activity.baseContext, R.string.beyond_max_size);
		} else {
			activity.replyText = activity.inputView.getText().toString()
					.trim();
			// Text that is empty after trimming shows a toast and sends nothing.
			if (StringUtil.isEmpty(activity.replyText)) {
				GToast.showToastForDuration(activity.baseContext,
						R.string.input_notnull, 1);
			} else {
				// The send button is disabled and a cancelable progress dialog is shown before the
				// reply thread starts.
				activity.sendButton.setEnabled(false);
				activity.progressDialog = new ProgressDialog(
						activity.baseContext);
				activity.progressDialog.setIndeterminate(false);
				activity.progressDialog.setMessage(activity
						.getString(R.string.reg_wait));
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.show();
				new Thread(new TitleListReplyTask(activity)).start();
			}
		}
	}

	/**
	 * Fills the pending reply with the session user's name, id, nickname and the current time. The
	 * avatar URL falls back to "" when no current person is set. replyText is cleared at the end,
	 * so content is taken from it only when the bean is first created.
	 */
	static void fillPendingReply(MeetingTitleListActivity activity) {
		if (activity.pendingReply == null) {
			activity.pendingReply = new MeetingResponsListBean();
			activity.pendingReply.setIsSuccess(1);
			activity.pendingReply.setContent(activity.replyText);
		} else {
			activity.pendingReply.setIsSuccess(0);
		}
		activity.pendingReply.setUserName(UserSession.getUserName());
		activity.pendingReply.setFamosId(UserSession.getUserId());
		activity.pendingReply
				.setHeadPic(UserSession.getCurrentPerson() != null ? UserSession
						.getCurrentPerson().getHeadUrl() : "");
		activity.pendingReply.setNick(UserSession.getNick());
		activity.pendingReply.setResponseTime(DateTextUtil.currentTimeString());
		activity.replyText = null;
	}

	/**
	 * Inserts the pending reply at index 0 of the holder's current list and marks the holder
	 * changed. Observers are notified later, when an onResume finds hasChanged true. While this
	 * screen is open the holder's list is beanList, so the reply lands at the top of this screen's
	 * list.
	 */
	protected final void addReplyToList() {
		BeanListObservable dataHolder = BeanListObservable.getInstance();
		if (dataHolder != null && pendingReply != null) {
			ArrayList list = dataHolder.getList();
			if (list != null) {
				list.add(0, this.pendingReply);
				dataHolder.setList(list);
				dataHolder.setChanged();
			}
		}
	}

	@Override
	protected void createHandle() {
		this.handler = new TitleListHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_list_title);
		titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleView.setText(R.string.meeting_detail_title);

		createHandle();
		beanList = new ArrayList();
		// Unlike the public list, the context here is this activity itself.
		baseContext = this;

		mAnimationView = findViewById(R.id.gif_animation);
		// The extra must be present; datingBean is dereferenced on the next line.
		datingBean = (MeetingViewListBean) getIntent().getSerializableExtra("meeting_public_list");
		userKey = String.valueOf(datingBean.getFamosId());
		// The cache file is keyed by the poster's id, not the viewer's: famosId 42 gives
		// "42_meeting_dtl_list.dat".
		fileName = new StringBuilder().append(userKey)
				.append("_meeting_dtl_list.dat").toString();
		getLocalData();
		View header = LayoutInflater.from(baseContext).inflate(
				R.layout.meeting_list_title_header, null);
		ImageView imageView = (ImageView) header
				.findViewById(R.id.meeting_list_public_item_head);
		imageView.setOnClickListener(clickListener);
		TextView nameView = (TextView) header
				.findViewById(R.id.meeting_list_public_item_username);
		Bitmap bitmap;
		// When the viewer is the poster, the avatar comes from the session's current person
		// instead of the bean. Either way only a cached bitmap is used, with the default head on a
		// miss.
		if (UserSession.getUserId().equals(datingBean.getFamosId())) {
			bitmap = ImageCache.getCachedBitmap(UserSession.getCurrentPerson()
					.getHeadUrl());
		} else {
			bitmap = ImageCache.getCachedBitmap(datingBean.getHeadPic());
		}

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.default_head);

		}
		if (UserSession.getUserId().equals(datingBean.getFamosId())) {
			nameView.setText(UserSession.getNick());
		} else {
			nameView.setText(datingBean.getNick());
		}

		((TextView) header.findViewById(R.id.meeting_list_public_item_time))
				.setText(DateTextUtil.toRelativeTime(
						datingBean.getPublishTime(), baseContext));
		GifTextView content = (GifTextView) header
				.findViewById(R.id.meeting_list_public_item_content);
		setGifTextView(content);
		content.setGifText(baseContext.getString(R.string.meeting_dating_title,
				datingBean.getContent()));
		((TextView) header.findViewById(R.id.meeting_list_public_item_from))
				.setText(baseContext.getString(R.string.comefrom,
						datingBean.getPublishAddress()));

		((TextView) header.findViewById(R.id.meeting_list_public_item_datingTime)).setText(StringUtil.nullToEmpty(datingBean.getDatingTime()));
		((TextView) header.findViewById(R.id.meeting_list_public_item_datingAddress)).setText(datingBean.getDatingAddress());
		TextView username = (TextView) header.findViewById(R.id.meeting_dtl_username_txt);
		String account = datingBean.getUserName();
		// A null account is shown as an empty string inside the str_account text.
		username.setText(getResources().getString(R.string.str_account,account == null ? "":account));
		this.responseCountView = ((TextView) header
				.findViewById(R.id.meeting_list_public_item_revert));
		// An empty responses value counts as 0; any other value is parsed with Integer.valueOf,
		// which throws NumberFormatException on non-numeric text.
		responseCount = StringUtil.isEmpty(datingBean.getResponses())?0:Integer
				.valueOf(datingBean.getResponses()).intValue();
		this.responseCountView.setText(baseContext.getString(R.string.response,
				responseCount));

		inputView = (GifEditTextView) findViewById(R.id.img_write_layout_leavemsg_list_et_gif);
		gifView = (GifView) findViewById(R.id.gif_view);
		gifView.setOnGifClickListener(new TitleListGifClickListener(this));
		inputView.setGifView(gifView);
		this.setGifEditTextView(inputView);
		addImageView = (ImageView) findViewById(R.id.img_write_layout_img_add);
		addImageView.setOnClickListener(clickListener);
		addImageView.invalidate();
		sendButton = ((Button) findViewById(R.id.img_write_layout_btn_send));
		sendButton.setText(R.string.str_reply_content);
		sendButton.setOnClickListener(clickListener);
		backButton = ((Button) findViewById(R.id.btitle_view_back));
		backButton.setOnClickListener(clickListener);
		listView = ((ListView) findViewById(R.id.meeting_list_title_listview));
		listView.addHeaderView(header);
		listView.setOnItemClickListener(new TitleListItemClickListener(this));
		mRunnable = new TitleListNextPageTask(this);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		// The header and footer are added before setAdapter, which older Android versions require.
		// The footer starts hidden, and tapping it runs TitleListNextPageTask.
		listView.addFooterView(footerView);
		footerView.setClickEvent(mRunnable);
		footerView.setVisibility(View.GONE);
		listView.setOnScrollListener(new TitleListScrollListener(this));

		MeetingTitleAdapter adapter = new MeetingTitleAdapter(baseContext,
				beanList, this.mAnimationView);
		this.baseAdapter = adapter;
		listView.setAdapter(adapter);
		// The adapter is registered, the holder's previous list is saved in shownList and beanList
		// is installed; onDestroy undoes these steps.
		dataHolder = BeanListObservable.getInstance();
		dataHolder.addObserver(adapter);
		shownList = dataHolder.getList();
		dataHolder.setList(this.beanList);
		CurrentPerson.loadPerson(datingBean.getFamosId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open GIF panel and consumes the key. Otherwise it clears the input
		// and lets the default back handling continue.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gifView.isShowing()) {
				gifView.hide();
				return true;
			} else {
				inputView.clearText();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Responses load only on the first resume. Any holder change, such as one made by
		// addReplyToList, is then pushed to observers and cleared.
		if (needLoad) {
			needLoad = false;
			this.loadResponses();
		}
		if (dataHolder != null && dataHolder.hasChanged()) {
			dataHolder.notifyObservers();
			dataHolder.clearChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// The cast relies on baseAdapter being the MeetingTitleAdapter set in onCreate. Putting
		// shownList back gives the holder its earlier list again.
		dataHolder.deleteObserver((MeetingTitleAdapter) baseAdapter);
		dataHolder.setList(shownList);
		super.onDestroy();
	}
}
