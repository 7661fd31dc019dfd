/*
 * Field-only holder for the child views of one meeting reply row, filled by whoever inflates that
 * row.
 */
package com.pelnevio.zone.bar.meeting;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class MeetingResponseHolder {
	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	GifTextView contentView;
	TextView addressView;
	TextView distanceView;
	TextView statusView;
	TextView replyView;
}
