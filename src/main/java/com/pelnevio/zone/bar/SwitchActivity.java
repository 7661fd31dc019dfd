package com.pelnevio.zone.bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.bubble.BubbleIndexActivity;
import com.pelnevio.zone.bar.bubble.BubbleWriteActivity;
import com.pelnevio.zone.bar.meeting.MeetingPublicListActivity;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.message.PushMessageActivity;
import com.pelnevio.zone.util.BaseGroupActivity;

/**
 * The bubble tab: switches between the public bubbles, the public meetings and the system
 * messages, which run inside it. The system messages' button carries their unread count.
 */
public class SwitchActivity extends BaseGroupActivity implements View.OnClickListener {
	private static Handler unreadHandler = null;
	/** Unread system messages. */
	TextView mentionedNum;
	private FrameLayout content;

	/**
	 * Shows the unread system messages here and on the main tab.
	 */
	public static void sendRefreshMessage() {
		if (unreadHandler != null) {
			unreadHandler.sendEmptyMessage(1066);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_layout);
		handler = new SwitchUnreadHandler(this);
		unreadHandler = handler;
		mentionedNum = (TextView) findViewById(R.id.switch_mentioned_num);
		content = (FrameLayout) findViewById(R.id.switch_content);
		findViewById(R.id.switch_bubble).setOnClickListener(this);
		findViewById(R.id.switch_meeting).setOnClickListener(this);
		findViewById(R.id.switch_mentioned).setOnClickListener(this);
		findViewById(R.id.switch_write).setOnClickListener(this);
		show(BubbleIndexActivity.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		sendRefreshMessage();
	}

	@Override
	protected void onDestroy() {
		unreadHandler = null;
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_bubble:
			show(BubbleIndexActivity.class);
			break;
		case R.id.switch_meeting:
			show(MeetingPublicListActivity.class);
			break;
		case R.id.switch_mentioned:
			show(PushMessageActivity.class);
			MessageSendandListen.sysMNum = 0;
			sendRefreshMessage();
			break;
		case R.id.switch_write:
			startActivityForResult(new Intent(this, BubbleWriteActivity.class), 123);
			break;
		}
	}

	/** The write screen's result (123) goes to the bubble page, which then scrolls to its top. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity page = getLocalActivityManager().getCurrentActivity();
		if (page instanceof BubbleIndexActivity) {
			((BubbleIndexActivity) page).handleActivityResult(requestCode, resultCode, data);
		}
	}

	private void show(Class page) {
		Intent intent = new Intent(this, page).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity(page.getName(), intent).getDecorView();
		content.removeAllViews();
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
