/*
 * Holds the text and avatar views of one fans list row.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class FansViewHolder
{
	TextView nameView;
	TextView infoView;
	TextView timeView;
	ImageView avatarView;
}
