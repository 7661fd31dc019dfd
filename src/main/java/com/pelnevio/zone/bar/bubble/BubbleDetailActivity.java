/*
 * Shows one bubble post and, when it is a forward, the forwarded post below it. onCreate reads the
 * Intent extras. A non-empty push id is handed to the handler as message 1 and the header is
 * hidden. A serialized BubbleBean instead fills every view at once through initViews. loadBubble
 * shows a progress dialog and starts BubbleDetailLoadTask on a new thread. One
 * BubbleDetailClickListener serves all clickable views. onActivityResult keeps the reply count in
 * the bean and on the button in step after request 100 returns.
 */
package com.pelnevio.zone.bar.bubble;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LinkClickMovementMethod;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;

public class BubbleDetailActivity extends GifActivity {
	/**
	 * The post being shown; initViews reads it throughout, so it must be set before that call.
	 */
	BubbleBean bubble = null;
	Bundle extras = null;
	Intent intent = null;
	/**
	 * Push id from the extras; when it is non-empty, onCreate does not read the bubble from the
	 * extras.
	 */
	private String fromPush = null;
    View headerView = null;
    private Button backButton;
	private TextView titleView;

	private ImageView headView;        //用户头像
	private TextView userNickView; 	   //用户昵称
    private TextView userNameView;
	TextView selfTimeView;    //作为转发主题时间
	GifTextView selfContentView;   // 作为转发主题内容
	TextView  fromView;    //发布地点
	ImageView selfPicView;  //做为转发主题时的图片
	TextView forwardNickView; //转发主题用户昵称
	GifTextView forwardContentView;		//作为转发内容时的内容
	TextView forwardFromView;		//转发地点
	TextView forwardCommentsView;   //“2条评论”
	TextView forwardTurnsView;      //“1次转发”
	TextView forwardTimeView;       //转发的时间  “一小时前”
	ImageView forwardPicView;        //作为转发时的图片
	private Button turnsButton;    //转发原文按钮
	private Button replyButton;	//评论原文按钮
	private ImageView turnsIcon;
	private ImageView replyIcon;
	private ImageView talkIcon;

	/**
	 * Created along with the field, so the listener is bound to this activity before onCreate
	 * runs; every clickable view in initViews shares it.
	 */
	private View.OnClickListener clickListener = new BubbleDetailClickListener(this);

	@Override
	protected void createHandle() {
		// Supplies the handler field declared in a superclass, with a handler bound to this
		// activity.
		this.handler = new BubbleDetailHandler(this);
	}

	/**
	 * Fills the header, the post, its optional forwarded part and the action buttons from bubble,
	 * which must be non-null; onCreate calls it only when the bean is present. Post texts are
	 * turned into spans by SpanTextParser before display.
	 */
	final void initViews() {
		mAnimationView = findViewById(R.id.gif_animation);

		this.titleView = (TextView) this.findViewById(R.id.btitle_view_title_txt);
		this.titleView.setText(R.string.bubble_detail_content);

		this.backButton = (Button) findViewById(R.id.btitle_view_back);
		this.backButton.setOnClickListener(clickListener);

		headView = (ImageView) this.findViewById(R.id.bubble_detail_layout_head);
		Bitmap cacheHead = null;
		// When the viewer is the author, the head image comes from the session's current person
		// rather than from the bean.
		if(UserSession.getUserId().equals(bubble.getFamosId())) {
			cacheHead = ImageCache.getCachedBitmap(UserSession.getCurrentPerson().getHeadUrl());
		} else {
			cacheHead = ImageCache.getCachedBitmap(bubble.getHeadPic());
		}

		// A missing or recycled bitmap falls back to the default head, because a recycled Bitmap
		// cannot be drawn.
		if (cacheHead != null && !cacheHead.isRecycled()) {
			this.headView.setImageBitmap(cacheHead);
		} else {
			this.headView.setImageResource(R.drawable.default_head);
		}

		userNickView = (TextView)this.findViewById(R.id.bubble_detail_layout_userNick);
		// Same author test as above: for the viewer's own posts the session nick replaces the
		// bean's nick.
		if(UserSession.getUserId().equals(bubble.getFamosId())) {
			userNickView.setText(UserSession.getNick());
		} else {
			userNickView.setText(bubble.getNick());
		}

		userNameView = (TextView)this.findViewById(R.id.bubble_detail_layout_userName);
		// The user line shows the author id formatted with zime_username.
		userNameView.setText(this.getString(R.string.zime_username, bubble.getFamosId()));

		this.findViewById(R.id.bubble_detail_layout_showDetail).setOnClickListener(clickListener);

		//自己的部分
		selfTimeView = (TextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_self_time);
		selfTimeView.setText(DateTextUtil.toRelativeTime(bubble.getPublishTime(),baseContext));

		selfContentView = (GifTextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_self_content);
		selfContentView.setMovementMethod(LinkClickMovementMethod.getInstance());
		selfContentView.setGifCallback(mAnimationView);
		String publishContent = bubble.getContent();

		SpannableString spannablecontent = null;
		// Content with a tilde tag gets applyTildeSpan instead of applyMentionSpans, never both.
		if(!SpanTextParser.hasTildeTag(publishContent)) {
			spannablecontent = SpanTextParser.applyMentionSpans(publishContent, baseContext);
		} else {
			spannablecontent = SpanTextParser.applyTildeSpan(publishContent, baseContext);
		}

		String blogTopic = bubble.getBlogTopicId();
		SpannableString blogTopicSpan;
		// A topic id is linked only when it is non-empty and not the literal text "null"; for
		// example, a topic id of "null" leaves the content spans unchanged.
		if(!TextUtils.isEmpty(blogTopic) && !"null".equals(blogTopic)) {
			blogTopicSpan = SpanTextParser.applyHashtagSpan(spannablecontent, blogTopic, baseContext);
		} else {
			blogTopicSpan = spannablecontent;
		}
		selfContentView.setGifTextNeedParse(blogTopicSpan);

		fromView = (TextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_self_from);
		// The place is shortened by StringUtil.ellipsize with a limit of 10 before it is formatted
		// into bubble_from.
		fromView.setText(baseContext.getString(R.string.bubble_from, StringUtil.ellipsize(bubble.getPublishAddress(),10)));

		selfPicView = (ImageView)this.findViewById(R.id.bubble_detail_writeorturns_layout_self_pic);
		selfPicView.setOnClickListener(clickListener);
		View bigPicArea = findViewById(R.id.show_big_picture_area);
		// The picture area appears only when the post has a full image URL, but the thumbnail
		// shown is the cached small image. If that image is not valid, load_big_fail is shown
		// instead.
		if(!StringUtil.isEmpty(bubble.getImgUrl())) {
			Bitmap smallPic = ImageCache.getCachedBitmap(bubble.getSmallImgUrl());
			bigPicArea.setVisibility(View.VISIBLE);

			if(BitmapUtils.isBitmapValid(smallPic)) {
				selfPicView.setImageBitmap(smallPic);
			} else {
				selfPicView.setImageResource(R.drawable.load_big_fail);
			}
		} else {
			bigPicArea.setVisibility(View.GONE);
		}

		//转发的部分
		forwardNickView = (TextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_username);
		forwardNickView.setText(bubble.getForwardNick());

		forwardContentView = (GifTextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_content);
		forwardContentView.setMovementMethod(LinkClickMovementMethod.getInstance());
		forwardContentView.setGifCallback(mAnimationView);
		String forwardContent = bubble.getForwardContent();
		SpannableString sForwardContent = null;
		// Forwarded text goes through the same tilde-or-mention choice and the same "null" topic
		// test as the post itself.
		if(!SpanTextParser.hasTildeTag(forwardContent)) {
			sForwardContent = SpanTextParser.applyMentionSpans(forwardContent, baseContext);
		} else {
			sForwardContent = SpanTextParser.applyTildeSpan(forwardContent, baseContext);
		}
		// The forwarded content links the original's topic id.
		String forwardBlogTopic = bubble.getForwardBlogTopicId();
		SpannableString sForwardBlogTopic;
		if(!TextUtils.isEmpty(forwardBlogTopic) && !"null".equals(forwardBlogTopic)) {
			sForwardBlogTopic = SpanTextParser.applyHashtagSpan(sForwardContent, forwardBlogTopic, baseContext);;
		}else {
			sForwardBlogTopic = sForwardContent;
		}
		forwardContentView.setGifTextNeedParse(sForwardBlogTopic);


		forwardFromView = (TextView) findViewById(R.id.bubble_detail_writeorturns_layout_from);
		forwardFromView.setText(baseContext.getString(R.string.bubble_from, StringUtil.ellipsize(bubble.getForwardAddress(),10)));

		forwardCommentsView = (TextView) findViewById(R.id.bubble_detail_writeorturns_layout_revert);
		// The comment and forward counts are shown exactly as the bean gives them, with no
		// formatting.
		forwardCommentsView.setText(bubble.getForwardComments());

		forwardTurnsView = (TextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_turns);
		forwardTurnsView.setText(bubble.getForwardTurns());

		forwardTimeView = (TextView)this.findViewById(R.id.bubble_detail_writeorturns_layout_time);
		forwardTimeView.setText(DateTextUtil.toRelativeTime(bubble.getForwardPublishTime(),baseContext));

		forwardPicView = (ImageView)this.findViewById(R.id.bubble_detail_writeorturns_layout_img_pic);
		forwardPicView.setOnClickListener(clickListener);
		Bitmap forwardPic = null;
		View showBigPictureTurnsArea = findViewById(R.id.show_big_picture_turns_area);
		if(!StringUtil.isEmpty(bubble.getForwardImgUrl())) { //如果有图片显示
			// Unlike the post picture, the forwarded picture is fetched by its full URL through
			// ImageCache.getBitmap.
			forwardPic = ImageCache.getBitmap(bubble.getForwardImgUrl());
			showBigPictureTurnsArea.setVisibility(View.VISIBLE);
		} else {
			showBigPictureTurnsArea.setVisibility(View.GONE);
		}

		// This runs even when the area is hidden; with no image URL, forwardPic stays null and the
		// view gets the load_big_ing placeholder.
		if(BitmapUtils.isBitmapValid(forwardPic)) {
			forwardPicView.setImageBitmap(forwardPic);
		} else {
			forwardPicView.setImageResource(R.drawable.load_big_ing);
		}

		View recommentTurn = findViewById(R.id.bubble_detail_writeorturns_turn);
		// Only the exact value "0" hides the forwarded part; any other value, null included, shows
		// it.
		if("0".equals(bubble.getIsForward())) {
			//如果不是转发，则隐藏转发部分内容
			recommentTurn.setVisibility(View.GONE);
		} else {
			//是转发，则显示转发部分内容。
			recommentTurn.setVisibility(View.VISIBLE);
		}

		turnsButton = (Button)findViewById(R.id.bubble_detail_writeorturns_layout_tableLayout_turns);
		// Both button labels embed the counts as strings; onActivityResult rewrites the reply
		// label later.
		turnsButton.setText(baseContext.getString(R.string.bubble_turns_content, bubble.getTurns()));
		turnsButton.setOnClickListener(clickListener);


		replyButton = (Button)findViewById(R.id.bubble_detail_writeorturns_layout_tableLayout_reply);
		replyButton.setText(baseContext.getString(R.string.bubble_reply_content, bubble.getComments()));
		replyButton.setOnClickListener(clickListener);

		turnsIcon =(ImageView)this.findViewById(R.id.bubble_detail_layout_turns);
		turnsIcon.setOnClickListener(clickListener);

		replyIcon =(ImageView)this.findViewById(R.id.bubble_detail_layout_reply);
		replyIcon.setOnClickListener(clickListener);

		talkIcon =(ImageView)this.findViewById(R.id.bubble_detail_layout_talk);
		talkIcon.setOnClickListener(clickListener);

		// The author's person record is requested last, after all views are filled.
		CurrentPerson.loadPerson(bubble.getFamosId());
	}

	// 显示等待对话框并在后台线程加载
	final void loadBubble(String bubbleId) {
		// Shows a cancelable progress dialog, stored in the inherited progressDialog field, then
		// starts BubbleDetailLoadTask on a new thread with the id.
		progressDialog = new ProgressDialog(baseContext);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(getString(R.string.reg_wait));
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread(new BubbleDetailLoadTask(this, bubbleId)).start();
	}

	/**
	 * Reacts only to RESULT_OK for request 100. A "bubble_reply_comments" string takes precedence
	 * over a "bubble_bean" extra. Either way the count is parsed with Integer.valueOf, so a
	 * non-numeric value throws NumberFormatException. Negative counts are clamped; for example,
	 * "-2" becomes 0 in the bean and in the reply label.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
		// 如果返回的是确定
		if (resultCode == Activity.RESULT_OK ) {
			if(100 == requestCode) {
				Bundle extras = data.getExtras();
				if(extras != null) {
					if(!StringUtil.isEmpty(extras.getString("bubble_reply_comments"))) {
						int comments = Integer.valueOf(extras.getString("bubble_reply_comments"));
						if(comments < 0) {
							comments = 0;
						}
						bubble.setComments(String.valueOf(comments));
						replyButton.setText(baseContext.getString(R.string.bubble_reply_content, String.valueOf(comments)));
					} else if(extras.getSerializable("bubble_bean") != null) {
						// This local shadows the field; the field is updated through this.bubble,
						// first with the raw count and then with the clamped one.
						BubbleBean bubble = (BubbleBean)extras.getSerializable("bubble_bean");
						this.bubble.setComments(bubble.getComments());
						int comments = Integer.valueOf(bubble.getComments());
						if(comments < 0) {
							comments = 0;
						}
						this.bubble.setComments(String.valueOf(comments));
						replyButton.setText(baseContext.getString(R.string.bubble_reply_content, String.valueOf(comments)));
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View contentView = LayoutInflater.from(this).inflate(R.layout.bubble_detail_layout, null);
		setContentView(contentView);

		// createHandle runs before the push branch below calls sendMsg, and baseContext is set
		// before initViews, which reads it.
		createHandle();
		beanList = new ArrayList();
		baseContext = this;

        extras = this.getIntent().getExtras();
        // Without extras there is nothing to show, so the activity closes at once.
        if(extras == null) {
        	this.finish();
        	return;
        }
        fromPush = extras.getString("bubble_from_push");
        // With a push id the bean is not read from the extras; message 1 carries the id to the
        // handler, and the header view is hidden.
        if(!StringUtil.isEmpty(fromPush)) {
        	this.sendMsg(1, fromPush);
            headerView = this.findViewById(R.id.bubble_detail_writeorturns_layout_header);
            headerView.setVisibility(View.GONE);
        }else {
        	bubble = (BubbleBean)extras.getSerializable("bubble_bean");
            // A missing bean leaves the layout unfilled, because initViews needs a non-null
            // bubble.
            if(bubble != null) {
                initViews();    //初始化页面显示项
            }
        }
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}
        return super.onKeyDown(keyCode, event);
	}
}
