/*
 * Collects a complaint text for the activity given by the "actionId" extra and sends non-empty
 * text to AddComplainTask. onCreate sets the layout, wires the back and send buttons, attaches
 * ComplainTextWatcher to the input and creates the ActivityRequests helper, and onClick either
 * closes the screen or starts the task.
 */
package com.pelnevio.zone.bar.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

/**
 * 添加活动投诉
 */
public class ActionComplainActivity extends NewBaseActivity implements View.OnClickListener{
	
	String actionId;
	
	private EditText commentInput;
	
	private View sendLayout;
	
	TextView wordSizeText;

	ProgressBar progressBar;

	Button doButton;

	ActivityRequests indexHelper;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btitle_view_back:
				finish();
				break;
				
			case R.id.btn_do:
				String content = commentInput.getText().toString();
				
				// Null and zero-length input show the prompt toast instead; text made only of
				// spaces still passes.
				if (!TextUtils.isEmpty(content)) {
					new AddComplainTask(this, (byte) 0).execute(content);
					
				} else {
					GToast.showToast(this, R.string.write_some);
				}
				
				break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		// Here the layout is set before the id check, and because finish() does not stop onCreate,
		// every view is still bound when the id is empty.
		setContentView(R.layout.action_complain);
		actionId = getIntent().getStringExtra("actionId");
		if(TextUtils.isEmpty(actionId)){
			finish();
		}
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(this);
		
		//发送按钮
		sendLayout = findViewById(R.id.btn_send_layout);
		sendLayout.setVisibility(View.VISIBLE);
		
		doButton = (Button) findViewById(R.id.btn_do);
		doButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.btn_doing);
		
		TextView titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleTxt.setText(R.string.action_complain);
		
		wordSizeText = (TextView) findViewById(R.id.bubble_turns_layout_txtShowWordSize);
		commentInput = (EditText)findViewById(R.id.bubble_turns_layout_txtBubble);
		// The watcher is given this activity, and from the same package it can reach the
		// wordSizeText field bound just above.
		commentInput.addTextChangedListener(new ComplainTextWatcher(this));
		indexHelper = new ActivityRequests();
	}

}
