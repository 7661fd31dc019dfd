package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

/**
 * The views of one TargetBubbleIndexAdapter row, kept as the row's tag.
 */
final class BubbleViewHolder {
	final TargetBubbleIndexAdapter adapter;
	ImageView headImage;
	TextView usernameText;
	TextView timeText;
	GifTextView contentText;
	ImageView picImage;
	TextView fromText;
	TextView turnsText;
	TextView revertText;
	TextView replyUsernameText;
	GifTextView replyContentText;
	ImageView replyPicImage;

	BubbleViewHolder(TargetBubbleIndexAdapter adapter) {
		this.adapter = adapter;
	}
}
