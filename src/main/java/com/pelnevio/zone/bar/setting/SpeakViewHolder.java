/*
 * Plain holder for the child views of one speak list row: name, content, avatar, time, a
 * GifTextView and a reply label.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class SpeakViewHolder{
	TextView nameView;
	TextView contentView;
	ImageView avatarView;
	TextView timeView;
	GifTextView gifView;
	TextView replyView;
}
