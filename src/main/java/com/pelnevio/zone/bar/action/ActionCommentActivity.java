/*
 * Lets the user write a comment on an activity, with an emoji panel and an optional pre-filled
 * mention. onCreate reads "actionId" and "action_comment_username", links the GifView panel to the
 * GifEditTextView and registers a click listener and a text watcher that both receive this
 * activity. onClick toggles the panel or hands non-empty text to AddCommentTask, and onKeyDown
 * lets the back key close the panel before the screen.
 */
package com.pelnevio.zone.bar.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

/**
 * 添加活动评论
 */
public class ActionCommentActivity extends GifActivity implements View.OnClickListener {
	
	String actionId;
	
	private String commentUsername;
	
	TextView wordSizeText;

	GifEditTextView contentEdit;

	private GifView faceView;
	
	private View sendLayout;
	
	ProgressBar progressBar;

	Button doButton;

	ActivityRequests indexHelper;
	/**
	 * Tracks the emoji panel state through clicks on the face icon; the back key closing the
	 * panel also resets this flag.
	 */
	private boolean faceShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		setContentView(LayoutInflater.from(this).inflate(R.layout.action_comment,null));
		
		actionId = getIntent().getStringExtra("actionId");
		commentUsername = getIntent().getStringExtra("action_comment_username");
		// The screen closes only when both extras are missing, so a username alone keeps it open
		// even though actionId may then be null.
		if(TextUtils.isEmpty(actionId) && TextUtils.isEmpty(commentUsername)){
			finish();
		}
        mAnimationView = (View) findViewById(R.id.gif_animation);
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(this);
		
		//发送按钮
		sendLayout = findViewById(R.id.btn_send_layout);
		sendLayout.setVisibility(View.VISIBLE);
		
		doButton = (Button) findViewById(R.id.btn_do);
		doButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.btn_doing);
		
		TextView titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleTxt.setText(R.string.bubble_reply_content_show);
		
		((ImageView) findViewById(R.id.bubble_turns_layout_imgFace)).setOnClickListener(this);
		
		wordSizeText = (TextView) findViewById(R.id.bubble_turns_layout_txtShowWordSize);
		contentEdit = (GifEditTextView) findViewById(R.id.bubble_turns_layout_txtBubble);
		// When a username was passed, a mention of it is inserted into the edit box before the
		// user types.
		if (commentUsername != null) {
			StringUtil.insertMention(contentEdit, commentUsername);
		}
        faceView = (GifView) findViewById(R.id.bubble_turns_layout_list_in_evnotec_bq);
		// The panel, the edit box and the GifActivity base share one GifEditTextView, so chosen
		// emoji are inserted into the text being typed.
		faceView.setOnGifClickListener(new CommentGifClickListener(this));
		contentEdit.setGifView(faceView);
		setGifEditTextView(contentEdit);
		// The watcher receives this activity, and because it sits in the same package it can reach
		// package fields such as wordSizeText.
		contentEdit.addTextChangedListener(new CommentTextWatcher(this));
		indexHelper = new ActivityRequests();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btitle_view_back:
			finish();
			break;

		case R.id.bubble_turns_layout_imgFace:
			// The keyboard is hidden before the panel opens so the two do not cover the screen at
			// once; a second tap only hides the panel and does not reopen the keyboard.
			if (!faceShown) {
				contentEdit.hideKeyboard();
				faceView.show();
				faceShown = true;
			} else {
				faceShown = false;
				faceView.hide();
			
			}

			break;
			
		case R.id.btn_do:
			String content = contentEdit.getText().toString();
			
			if (!TextUtils.isEmpty(content)) {
				new AddCommentTask(this, (byte) 0).execute(content);
			} else {
				GToast.showToast(this, R.string.write_some);
			}
			
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 表情面板显示时，返回键只关闭面板
			if (faceView.isShowing()) {
				faceView.hide();
				faceShown = false;
				return true;
			}
			// The keyboard is closed before the default back handling finishes the screen.
			contentEdit.hideKeyboard();
		}
		return super.onKeyDown(keyCode, event);
	}

}
