/*
 * Holds the views of one row in MeetingTitleAdapter: avatar, name, time, gif-capable content and a
 * badge image, plus the adapter that owns the row.
 */
package com.pelnevio.zone.bar.meeting;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class TitleAdapterViewHolder {
    ImageView avatarView;
    GifTextView contentView;
    ImageView badgeView;
    final MeetingTitleAdapter owner;
    TextView nameView;
    TextView timeView;

    TitleAdapterViewHolder(MeetingTitleAdapter meetingtitleadapter) {
        owner = meetingtitleadapter;
    }
}
