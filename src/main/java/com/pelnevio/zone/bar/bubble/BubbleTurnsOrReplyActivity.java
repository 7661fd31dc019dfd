/*
 * Composes either a forward (kind "0") or a reply (kind "1") to the bubble passed as
 * "bubble_bean". onCreate reads the extras, closes at once when there are none, and pre-fills the
 * editor with a mention or the forwarded chain. send checks the text and builds the request map,
 * then runs BubbleTurnsRunnable on a new thread with requestHolder and the callback.
 * saveTurnsBubble and saveReply build a local bean from the session user and the source bubble and
 * put it at the front of a shared observable list. onActivityResult inserts a mention picked on
 * another screen at the cursor.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BubbleDataManager;
import com.pelnevio.zone.bar.model.BubbleDataObservable;
import com.pelnevio.zone.bar.model.PrependingObservable;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.BubbleReplyBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.util.HashMap;

/**
 * 转发或回复泡输入框
 * 
 */
public class BubbleTurnsOrReplyActivity extends GifActivity {

	private Button backButton;

	private ImageView faceImage;

	private ImageView themeImage;

	private ImageView mentionImage;

	/**
	 * 发泡文字尺寸
	 */
	TextView wordSizeText;

	/**
	 * 泡内容
	 */
	GifEditTextView bubbleEditText;

	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * Made visible in onCreate so the send button and progress bar in it show.
	 */
	private View sendLayout;

	/**
	 * 下一步
	 */
	Button sendButton;

	/**
	 * 上传进度条
	 */
	ProgressBar progressBar;

	/**
	 * 独立的GifView
	 */
	GifView gifView;

	/**
	 * 输入的内容
	 */
	private StringBuilder textBuilder = null;

	/**
	 * 是否正在发送中
	 */
	boolean sending = false;

	/**
	 * 请求集合
	 */
	HashMap params = null;

	/**
	 * 泡类型 0 转发 1 回复
	 */
	String kind = "";

	/**
	 * 请求集合
	 */
	BubbleRequestHolder requestHolder = null;

	/**
	 * 列表泡泡，用来获取转发源mid和回复源mid
	 */
	BubbleBean sourceBean = null;

	/**
	 * 输入的泡内容
	 */
	String content = null;

	/**
	 * The watcher and click listener receive this activity and are attached to views in onCreate.
	 */
	private TextWatcher textWatcher = new ReplyTextWatcher(this);

	private View.OnClickListener clickListener = new BubbleTurnsClickListener(this);

	/**
	 * Callback
	 */
	BubbleTurnsCallback callback = new BubbleTurnsResultListener(this);
	/**
	 * Kept so onCreate can read several values from it; cleared in onDestroy.
	 */
	Bundle extras = null;

	/**
	 * 保存转发出去的泡
	 * 
	 * @param bean 转发的泡
	 */
	void saveTurnsBubble(BubbleBean bean) {
		// The new bubble takes the session user's identity, the address of loc (set by send for
		// forwards) and the current time; image fields are cleared.
		bean.setFamosId(UserSession.getUserId());
		bean.setNick(UserSession.getNick());
		bean.setUserName(UserSession.getCurrentPerson().getUserName());
		bean.setHeadPic(UserSession.getCurrentPerson().getHeadUrl());
		bean.setSmallImgUrl(null);
		bean.setImgUrl(null);
		bean.setPublishAddress(LocationSource.getAddress(loc));
		bean.setPublishTime(DateTextUtil.currentTimeString());
		// turns is "0" when the source has none, otherwise the source count plus one: "4" becomes
		// "5".
		bean.setTurns(String.valueOf(StringUtil.isEmpty(sourceBean.getTurns()) ? 0
				: Integer.valueOf(sourceBean.getTurns()).intValue() + 1));
		bean.setComments(sourceBean.getComments());
		bean.setIsForward("1");
		// Each forward field prefers the source's own forward value and falls back to the source's
		// plain one, so forwarding a forward keeps the root bubble's topic, nick, address and
		// images.
		bean.setForwardTopic(!StringUtil.isEmpty(sourceBean.getForwardTopic()) ? sourceBean.getForwardTopic()
				: sourceBean.getTitle());
		bean.setForwardBlogTopicId(!StringUtil.isEmpty(sourceBean.getForwardBlogTopicId())
				? sourceBean.getForwardBlogTopicId() : sourceBean.getBlogTopicId());
		bean.setForwardNick(!StringUtil.isEmpty(sourceBean.getForwardNick()) ? sourceBean.getForwardNick()
				: sourceBean.getNick());
		// Unless isForward is exactly "0", the source's forwardContent is copied; a null isForward
		// also takes this branch.
		if (!"0".equals(sourceBean.isForward)) {
			bean.setForwardContent(sourceBean.getForwardContent());
		} else {
			bean.setForwardContent(sourceBean.getContent());
		}
		bean.setForwardAddress(!StringUtil.isEmpty(sourceBean.getForwardAddress()) ? sourceBean.getForwardAddress()
				: sourceBean.getPublishAddress());
		bean.setForwardSmallImgUrl(!StringUtil.isEmpty(sourceBean.getForwardSmallImgUrl())
				? sourceBean.getForwardSmallImgUrl() : sourceBean.getSmallImgUrl());
		bean.setForwardImgUrl(!StringUtil.isEmpty(sourceBean.getForwardImgUrl()) ? sourceBean.getForwardImgUrl()
				: sourceBean.getImgUrl());
		// originalId is the immediate source's id, even when that source is itself a forward.
		bean.setOriginalId(sourceBean.getId());
		bean.setForwardPublishTime(sourceBean.getPublishTime());
		// forwardComments defaults to "0"; forwardTurns is the source's value plus one ("2"
		// becomes "3"), or 0 when empty.
		bean.setForwardComments(StringUtil.isEmpty(sourceBean.getForwardComments()) ? "0"
				: sourceBean.getForwardComments());
		bean.setForwardTurns(String.valueOf(!StringUtil.isEmpty(sourceBean.getForwardTurns())
				? Integer.valueOf(sourceBean.getForwardTurns()).intValue() + 1 : 0));
		// The bubble goes to the front of the shared BubbleDataObservable list.
		PrependingObservable.addFirst(BubbleDataObservable.getInstance(), bean);
	}

	/**
	 * 保存回复
	 * 
	 * @param bean 服务器返回的回复，为空时用输入的内容新建
	 */
	void saveReply(BubbleReplyBean bean) {
		// Without a server reply, a local one is built from the typed content and marked isSuccess
		// 1; a server reply is marked 0.
		if (bean == null) {
			bean = new BubbleReplyBean();
			bean.setContent(content);
			bean.setIsSuccess(1);
		} else {
			bean.setIsSuccess(0);
		}
		bean.setFamosId(UserSession.getUserId());
		bean.setNick(UserSession.getNick());
		bean.setHeadPic(UserSession.getCurrentPerson().getHeadUrl());
		bean.setBlogId(sourceBean.getId());
		bean.setAddTime(DateTextUtil.currentTimeString());
		PrependingObservable.addFirst(BubbleDataManager.getInstance(), bean);
	}

	/**
	 * 发送转发或回复
	 */
	void send() {
		// The send is refused with beyond_max_size when getRemainingLength exceeds 140.
		if (140 < bubbleEditText.getRemainingLength()) {
			GToast.showToast(baseContext, R.string.beyond_max_size);
		} else {
			content = bubbleEditText.getText().toString();
			// Empty text is refused only for replies; a forward may be sent empty.
			if (StringUtil.isEmpty(content) && "1".equals(kind)) {
				GToast.showToastForDuration(baseContext, R.string.input_notnull, 1);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
				params = new HashMap<>();
				params.put("famosId", UserSession.getUserId());
				params.put("content", content);
				// A topic parameter is added only when the content yields a nonempty hashtag.
				if (!StringUtil.isEmpty(SpanTextParser.extractHashtag(content))) {
					params.put("topic", SpanTextParser.extractHashtag(content));
				}
				if ("0".equals(kind)) {
					params.put("blogId", sourceBean.getId());
					// loc is stored in the inherited field so saveTurnsBubble later uses the same
					// location for its address.
					loc = BarMainActivity.waitForLocation();
					if (loc != null) {
						params.put("longitude", String.valueOf(loc.getLongitude()));
						params.put("latitude", String.valueOf(loc.getLatitude()));
						String address = LocationSource.getAddress(loc);
						params.put("publishAddress", address);
					} else {
						// Without a location, no coordinates are sent and publishAddress is empty.
						params.put("publishAddress", "");
					}
				} else if ("1".equals(kind)) {
					params.put("blogId", sourceBean.getId());
				}
				// Each send starts a new thread; the callback receives the outcome.
				new Thread(new BubbleTurnsRunnable(requestHolder, params, kind, callback)).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent myIntent) {
		super.onActivityResult(requestCode, resultCode, myIntent);

		// Only request code 3, the mention picker, is handled.
		switch (requestCode) {
		case 3:
			textBuilder = null;

			StringBuilder mentionBuilder = new StringBuilder();
			textBuilder = new StringBuilder("");
			textBuilder.append(bubbleEditText.getText() == null ? ""
					: bubbleEditText.getText().toString());
			// A null result intent is tolerated and nothing is inserted.
			Bundle bundle = myIntent != null ? myIntent.getExtras() : null;

			if (bundle != null) {
				String mentionUser = bundle.getString("bubble_mention_user");

				// A nonempty name becomes "@name" followed by two spaces.
				if (!"".equals(mentionUser)) {
					mentionBuilder.append("@");
					mentionBuilder.append(mentionUser);
					mentionBuilder.append("  ");
				}

				// The mention is inserted only while the current text measures under 140 by
				// cjkAwareLength. It goes in at the selection start, and the cursor then moves to
				// the end.
				if (DateTextUtil.cjkAwareLength(textBuilder.toString()) < 140) {
					textBuilder.insert(bubbleEditText.getSelectionStart(),
							mentionBuilder);
					bubbleEditText.setGifText(textBuilder.toString());
					bubbleEditText.setSelection(bubbleEditText.getText()
							.toString().length());
				}
			}
			break;
		}
	}

	@Override
	protected void createHandle() {
		handler = new BubbleTurnsHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater
				.from(BubbleTurnsOrReplyActivity.this);
		View turnsOrReplyLayout = inflater.inflate(
				R.layout.bubble_turns_layout, null);
		setContentView(turnsOrReplyLayout);

		baseContext = this;
		createHandle();

		extras = getIntent().getExtras();
		// Without extras the screen closes before any view is bound.
		if (extras == null) {
			BubbleTurnsOrReplyActivity.this.finish();
			return;
		}
		// kind stays "" when missing, so neither the title nor the pre-filled text is set.
		if (extras.getString("bubble_truns_or_reply") != null) {
			kind = extras.getString("bubble_truns_or_reply");
		}
		if (extras.getSerializable("bubble_bean") != null) {
			sourceBean = (BubbleBean) extras.getSerializable("bubble_bean");
		}

		requestHolder = new BubbleRequestHolder();
		textBuilder = new StringBuilder("");

		mAnimationView = findViewById(R.id.gif_animation);
		titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
		if ("0".equals(kind)) {
			titleText.setText(R.string.bubble_turns_content_show);
		} else if ("1".equals(kind)) {
			titleText.setText(R.string.bubble_reply_content_show);
		}

		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(clickListener);

		faceImage = (ImageView) findViewById(R.id.bubble_turns_layout_imgFace);
		faceImage.setOnClickListener(clickListener);
		faceImage.invalidate();
		
		themeImage = (ImageView) findViewById(R.id.bubble_turns_layout_imgTheme);
		// The topic picker is hidden on this screen but still gets the click listener.
		themeImage.setVisibility(View.GONE);
		themeImage.setOnClickListener(clickListener);

		mentionImage = (ImageView) findViewById(R.id.bubble_turns_layout_imgMention);
		mentionImage.setOnClickListener(clickListener);

		wordSizeText = (TextView) findViewById(R.id.bubble_turns_layout_txtShowWordSize);

		bubbleEditText = (GifEditTextView) findViewById(R.id.bubble_turns_layout_txtBubble);
		bubbleEditText.addTextChangedListener(textWatcher);
		// 回复别人
		if ("1".equals(kind)) {
			String userName = extras.getString("bubble_reply_username");
			if (userName != null) {
				StringUtil.insertMention(bubbleEditText, userName);
			} else {
				StringUtil.insertMention(bubbleEditText, sourceBean.famosId);
			}
		}
		// 转发内容
		else if ("0".equals(kind) && sourceBean.getContent() != null
				&& "1".equals(sourceBean.getIsForward())) {
			String userName = sourceBean.famosId;
			String content = sourceBean.getContent();
			content = SpanTextParser.removeDollarTags(content);
			bubbleEditText.setGifText("||@" + userName + "  " + content);
		}

		sendLayout = (View) findViewById(R.id.btn_send_layout);
		sendLayout.setVisibility(View.VISIBLE);
		sendButton = (Button) findViewById(R.id.btn_do);
		sendButton.setOnClickListener(clickListener);

		progressBar = (ProgressBar) findViewById(R.id.btn_doing);

		gifView = (GifView) findViewById(R.id.bubble_turns_layout_list_in_evnotec_bq);
		gifView.setOnGifClickListener(new BubbleTurnsGifListener(this));
		// The emoji panel and the editor are linked both ways, and the editor is registered with
		// the parent class.
		bubbleEditText.setGifView(gifView);
		
		setGifEditTextView(bubbleEditText);
	}

	@Override
	public void onDestroy() {
		// Guards are needed because onCreate can finish before params or the editor exist.
		if (params != null) {
			params.clear();
		}
		if (bubbleEditText != null) {
			bubbleEditText.clearText();
		}
		extras = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first closes an open emoji panel and consumes the key; otherwise the text is
			// cleared, the screen finishes and the key still reaches super.
			if (gifView.isShowing()) {
				gifView.hide();

				return true;
			} else {
				bubbleEditText.clearText();
				BubbleTurnsOrReplyActivity.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
