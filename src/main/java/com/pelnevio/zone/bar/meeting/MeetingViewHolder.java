/*
 * Field-only holder for the child views of one meeting list row.
 */
package com.pelnevio.zone.bar.meeting;

import android.widget.ImageView;
import android.widget.TextView;

final class MeetingViewHolder {
	TextView nameView;
	TextView timeView;
	TextView contentView;
	ImageView avatarImage;
	TextView countView;
}
